package com.quarolor.music.player;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters songs by title prefix, ignoring case.
 */
final class SongFilter2 extends Filter {
	private PlaylistAdapter adapter;

	SongFilter2(PlaylistAdapter playlistAdapter) {
		this.adapter = playlistAdapter;
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected final FilterResults performFiltering(CharSequence keyword) {
		final FilterResults filterResults = new FilterResults();

		if (keyword != null && keyword.length() != 0) {
			final List<MusicItem> filteredList = new ArrayList<MusicItem>();
			// Searches allItems, not the currently shown items, so a changed keyword can bring
			// back songs an earlier one hid.
			for (final MusicItem musicItem : (List<MusicItem>) this.adapter.allItems) {
				if (musicItem.getName().toUpperCase()
						.startsWith(keyword.toString().toUpperCase())) {
					filteredList.add(musicItem);
				}
			}
			filterResults.values = filteredList;
			filterResults.count = filteredList.size();
		} else {
			filterResults.values = this.adapter.allItems;
			filterResults.count = this.adapter.allItems.size();
		}
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence keyword,
			FilterResults filterResult) {
		// No match shows an empty list; only a result without values keeps the shown list.
		if (filterResult.values == null) {
			this.adapter.notifyDataSetInvalidated();
		} else {
			this.adapter.items = (List<MusicItem>) filterResult.values;
			this.adapter.notifyDataSetChanged();
		}
	}
}
