/*
 * Narrows a SongListAdapter2's rows to the MusicItems whose names start with the typed text,
 * ignoring case. performFiltering builds the match list from the adapter's sourceList, and
 * publishResults installs it as the adapter's items and refreshes the view.
 */
package com.quarolor.music.player;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PrefixFilter2 extends Filter {
    private SongListAdapter2 owner;

    PrefixFilter2(SongListAdapter2 songListAdapter2) {
        super();
        this.owner = songListAdapter2;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null or empty constraint returns sourceList itself, which undoes any earlier
        // narrowing.
        if (constraint != null) {
            if (constraint.length() != 0) {
                ArrayList matches = new ArrayList();
                // Candidates come from sourceList, not from owner.items, the list currently shown.
                Iterator<MusicItem> iterator = this.owner.sourceList.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // Example: constraint "ro" matches "Rock" and "rocket" but not "Pop Rock",
                    // since both strings are upper-cased and only the start is compared.
                    if (((MusicItem) item).getName().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        matches.add(item);
                    }
                }

                filterResults.values = matches;
                filterResults.count = matches.size();
                return filterResults;
            }
        }

        filterResults.values = this.owner.sourceList;
        filterResults.count = this.owner.sourceList.size();
        return filterResults;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults filterResults) {
        // With no matches, items is left as it was and the adapter is only invalidated; an empty
        // sourceList also takes this branch.
        if (filterResults.count == 0) {
            this.owner.notifyDataSetInvalidated();
        } else {
            this.owner.items = ((List<MusicItem>) filterResults.values);
            this.owner.notifyDataSetChanged();
        }
    }
}
