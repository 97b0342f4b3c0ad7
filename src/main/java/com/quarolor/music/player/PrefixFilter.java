package com.quarolor.music.player;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Case-insensitive prefix filter on song names.
 */
final class PrefixFilter extends Filter {
    private GenreAdapter adapter;

    PrefixFilter(GenreAdapter owner) {
        adapter= owner;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null or empty query shows every item.
        if (constraint == null || constraint.length() == 0) {
            filterResults.values = adapter.allItems;
            filterResults.count = adapter.allItems.size();
        } else {
            ArrayList matches = new ArrayList();
            // Filters allItems, not the items currently shown, so a shorter or changed query
            // widens the result again.
            Iterator iterator = adapter.allItems.iterator();
            while (iterator.hasNext()) {
                MusicItem songItem = (MusicItem)iterator.next();
                // toUpperCase uses the default locale.
                if (songItem.getName().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                    matches.add(songItem);
                }
            }
            filterResults.values = matches;
            filterResults.count = matches.size();
        }
        return filterResults;
    }

    @Override
    protected final void publishResults(CharSequence constraint,FilterResults filterResults) {
        // No match shows an empty list; only a result without values leaves the shown items as
        // they are.
        if (filterResults.values == null) {
            adapter.notifyDataSetInvalidated();
            return;
        }
        adapter.items = (List<MusicItem>)filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
