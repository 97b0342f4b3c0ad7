/*
 * Filter runs performFiltering on a worker thread and publishResults on the UI thread. The first
 * reads adapter.allItems and builds a new list; the second makes that list the adapter's
 * displayedItems and notifies the adapter. allItems itself is never modified here.
 */
package com.quarolor.music.player;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for AlbumAdapter: keeps the rows where either album's name starts with the query, ignoring
 * case.
 */
final class AlbumFilter extends Filter
{
  private AlbumAdapter adapter;

  AlbumFilter(AlbumAdapter adapter)
  {
    this.adapter = adapter;
  }

  protected final Filter.FilterResults performFiltering(CharSequence constraint)
  {
    Filter.FilterResults results = new Filter.FilterResults();
    // A null or empty query gives back allItems itself.
    if ((constraint == null) || (constraint.length() == 0))
    {
      results.values = this.adapter.allItems;
      results.count = this.adapter.allItems.size();
      return results;
    }
    // Both sides are upper-cased with the default locale, so the query "ab" becomes "AB" and
    // matches "Abba" as "ABBA".
    String prefix = constraint.toString().toUpperCase();
    ArrayList matches = new ArrayList();
    // Every element of allItems must be a MusicItem for this cast to hold.
    for (MusicItem item : (List<MusicItem>)this.adapter.allItems)
      if ((item.getName().toUpperCase().startsWith(prefix)) || (item.getSecondTitle().toUpperCase().startsWith(prefix)))
        matches.add(item);
    results.values = matches;
    results.count = matches.size();
    return results;
  }

  protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
  {
    // No match shows an empty list; only a result without values keeps displayedItems.
    if (results.values == null)
    {
      this.adapter.notifyDataSetInvalidated();
      return;
    }
    // After an empty query this is allItems itself, not a copy.
    this.adapter.displayedItems = (List)results.values;
    this.adapter.notifyDataSetChanged();
  }
}
