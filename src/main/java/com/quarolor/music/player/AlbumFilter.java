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

  AlbumFilter(AlbumAdapter paramAlbumAdapter)
  {
    this.adapter = paramAlbumAdapter;
  }

  protected final Filter.FilterResults performFiltering(CharSequence paramCharSequence)
  {
    Filter.FilterResults localFilterResults = new Filter.FilterResults();
    // A null or empty query gives back allItems itself.
    if ((paramCharSequence == null) || (paramCharSequence.length() == 0))
    {
      localFilterResults.values = this.adapter.allItems;
      localFilterResults.count = this.adapter.allItems.size();
      return localFilterResults;
    }
    String str = paramCharSequence.toString().toUpperCase();
    ArrayList localArrayList = new ArrayList();
    for (MusicItem localMusicItem : (List<MusicItem>)this.adapter.allItems)
      if ((localMusicItem.getName().toUpperCase().startsWith(str)) || (localMusicItem.getSecondTitle().toUpperCase().startsWith(str)))
        localArrayList.add(localMusicItem);
    localFilterResults.values = localArrayList;
    localFilterResults.count = localArrayList.size();
    return localFilterResults;
  }

  protected final void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
  {
    // No match shows an empty list; only a result without values keeps displayedItems.
    if (paramFilterResults.values == null)
    {
      this.adapter.notifyDataSetInvalidated();
      return;
    }
    this.adapter.displayedItems = (List)paramFilterResults.values;
    this.adapter.notifyDataSetChanged();
  }
}
