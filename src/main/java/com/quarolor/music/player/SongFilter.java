package com.quarolor.music.player;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Case-insensitive prefix filter over the adapter's song titles.
 */
final class SongFilter extends Filter {

    private ArtistAdapter adapter;

    SongFilter(ArtistAdapter artistAdapter) {
        adapter = artistAdapter;
    }

    @Override
	protected final android.widget.Filter.FilterResults performFiltering(CharSequence constraint) {
        android.widget.Filter.FilterResults result = new FilterResults();
        // A null or empty query restores the full allItems list.
        if (constraint == null || constraint.length() == 0) {
            result.values = adapter.allItems;
            result.count = adapter.allItems.size();
            return result;
        }
        ArrayList filterResultsData = new ArrayList();
        // Filtering runs over allItems, so a changed query can bring back rows an earlier one hid.
        for (MusicItem song : (List<MusicItem>) adapter.allItems) {
            if (song.getName().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                filterResultsData.add(song);
            }
        }
        result.values = filterResultsData;
        result.count = filterResultsData.size();
        return result;
    }

    @Override
	protected final void publishResults(CharSequence constraint, android.widget.Filter.FilterResults results) {
        // No match shows an empty list; only a result without values leaves items as they were.
        if (results.values == null) {
            adapter.notifyDataSetInvalidated();
            return;
        }
        adapter.items = (List) results.values;
        adapter.notifyDataSetChanged();
    }
}
