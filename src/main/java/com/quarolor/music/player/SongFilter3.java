package com.quarolor.music.player;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters songs whose names start with the query, ignoring case.
 */
final class SongFilter3 extends Filter {
    private SongListAdapter adapter;

    SongFilter3(SongListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        try {
            // A null or empty query restores allItems.
            if (constraint == null || constraint.length() == 0) {
                results.values = adapter.allItems;
                results.count = adapter.allItems.size();
            } else {
                List matches = new ArrayList();
                // Matches are drawn from allItems, not the current items. For example, "ro" keeps
                // "Rock Song" but not "Pop Rock".
                for (MusicItem item : (List<MusicItem>) adapter.allItems) {
                    if (item.getName().toUpperCase().startsWith(constraint.toString().toUpperCase())) matches.add(item);
                }
                results.values = matches;
                results.count = matches.size();
            }
        } catch (Exception ex) {
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // No match shows an empty list; only a failed filtering (no values) leaves items unchanged.
        if (results.values == null) {
            adapter.notifyDataSetInvalidated();
            return;
        }
        adapter.items = (List<MusicItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
