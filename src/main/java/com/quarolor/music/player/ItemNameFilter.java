/*
 * Filters the adapter's rows by name for a search query. performFiltering builds the result from
 * adapter.allItems, and publishResults swaps it into adapter.items and refreshes the list.
 */
package com.quarolor.music.player;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ItemNameFilter extends Filter {

	private PlaylistAdapter2 adapter;
	
	ItemNameFilter( PlaylistAdapter2 adapter ) {
		this.adapter = adapter;
	}
	
	@Override
	protected final FilterResults performFiltering( CharSequence constraint ) {
		FilterResults filterResults = new FilterResults();
		
		// A null or empty query returns adapter.allItems instead of building a filtered copy.
		if ( constraint != null && constraint.length() != 0 ) {
			
			List<MusicItem> musicItemList = new ArrayList<MusicItem>();
			
			for ( MusicItem musicItem : ( List<MusicItem> )adapter.allItems ) {
				// Case-insensitive prefix test: the query "ro" keeps "Rock Mix" but not "Hard
				// Rock".
				if ( musicItem.getName().toUpperCase().startsWith( constraint.toString().toUpperCase() ) ) {
					musicItemList.add( musicItem );
				}
			}
			
			filterResults.values = musicItemList;
			filterResults.count = musicItemList.size();
			
		} else {
			
			filterResults.values = adapter.allItems;
			filterResults.count = adapter.allItems.size();
			
		}
		
		return filterResults;
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected final void publishResults( CharSequence constraint, FilterResults results ) {
		
		// An empty result only invalidates the view and leaves adapter.items as it was.
		if ( results.count == 0 ) {
			adapter.notifyDataSetInvalidated();
		} else {
			adapter.items = ( List<MusicItem> )results.values;
			adapter.notifyDataSetChanged();
		}
	}

}
