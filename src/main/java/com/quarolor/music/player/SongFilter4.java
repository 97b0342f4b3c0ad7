/*
 * Serves the adapter's search. performFiltering builds the matches from adapter.allItems on the
 * Filter's worker thread, and publishResults, on the UI thread, puts them in adapter.items and
 * refreshes the list. An empty or null query hands back allItems itself, not a copy.
 */
package com.quarolor.music.player;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Filters the adapter's songs by title prefix, ignoring case.

final class SongFilter4 extends Filter
{
    private SongListAdapter3 adapter;

    SongFilter4(SongListAdapter3 songListAdapter)
    {
        adapter = songListAdapter;
    }

    protected final FilterResults performFiltering(CharSequence searchString)
    {
        FilterResults results = new FilterResults();
        try {
     	   if(searchString != null && searchString.length() != 0) {
    		   // Both sides are upper-cased, e.g. "be" matches "Beat It" and "BELIEVE" but not
    		   // "Let It Be".
    		   String searchText = searchString.toString().toUpperCase();

		        List<MusicItem> filteredList = new ArrayList<MusicItem>();
		        Iterator<MusicItem> it = adapter.allItems.iterator();
		        while (it.hasNext()) {
		            MusicItem item = it.next();
		            if (item.getName().toUpperCase().startsWith(searchText)) {
		                filteredList.add(item);
		            }
		        }

		        results.values = filteredList;
		        results.count = filteredList.size();		       			       
		        return results;
    	   }
    	   else 
    	   {
    	       results.values = adapter.allItems;
    	       results.count = adapter.allItems.size();		       
    	   }
                        
            
        } catch (Exception err) {
            // values is still null here, which publishResults takes as a failure.
            return results;
        }
        return results;
    }

    protected final void publishResults(CharSequence constraint, FilterResults results)
    {
        // No match shows an empty list; only a failed filtering (no values) leaves adapter.items as it was.
        if (results.values == null)
        {
            adapter.notifyDataSetInvalidated();
        } else
        {
            // The cast relies on performFiltering storing a list of MusicItem.
            adapter.items = (List<MusicItem>)results.values;
            adapter.notifyDataSetChanged();
        }
    }
}
