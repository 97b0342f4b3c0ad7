package com.quarolor.music.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over MusicItem rows. items and sourceList both start as the list passed in.
 */
public final class SongListAdapter2 extends ArrayAdapter
  implements Filterable
{
  List items;
  List sourceList;
  SongListFragment2 fragment;
  private Filter filter;
  Context context;
  ArrayList extras = new ArrayList();

  public SongListAdapter2(SongListFragment2 paramSongListFragment2, List paramList, Context paramContext)
  {
    super(paramContext, R.layout.folder_list_item, paramList);
    this.fragment = paramSongListFragment2;
    this.items = paramList;
    this.context = paramContext;
    this.sourceList = paramList;
  }

  /**
   * The count follows items, not the superclass's list, so reassigning items changes what is
   * shown.
   */
  public final int getCount()
  {
    return this.items.size();
  }

  public final Filter getFilter()
  {
    // The filter is created once and reused on later calls.
    if (this.filter == null)
    {
      this.filter = new PrefixFilter2(this);
    }
    return this.filter;
  }

  public final Object getItem(int paramInt)
  {
    return (MusicItem)this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    // Ids come from the item's hashCode, so equal items share an id.
    return this.items.get(paramInt).hashCode();
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MusicItem localMusicItem = (MusicItem)this.items.get(paramInt);
    // A holder is allocated on every call but replaced by the stored tag when a view is recycled.
    ViewHolder localViewHolder = new ViewHolder();
    if (paramView == null)
    {
      // Inflating with a null parent drops the root's layout params.
      paramView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.folder_row, null);

      TextView titleTextView = (TextView)paramView.findViewById(R.id.folder_title);
      // setSelected is what lets a TextView marquee scroll.
      titleTextView.setSelected(true);
      TextView summaryTextView = (TextView)paramView.findViewById(R.id.folder_summary);

      LinearLayout rowLayout = (LinearLayout)paramView.findViewById(R.id.folder_row_layout);

      LinearLayout layout2 = (LinearLayout)paramView.findViewById(R.id.row_options);
      localViewHolder.titleView = titleTextView;
      localViewHolder.summaryView = summaryTextView;
      localViewHolder.rowLayout = rowLayout;
      localViewHolder.menuLayout = layout2;

      paramView.setTag(localViewHolder);
    }
    else
      localViewHolder = (ViewHolder)paramView.getTag();
    // Listeners are rebuilt on every bind, because a recycled view gets a new position and item.
    localViewHolder.rowLayout.setOnLongClickListener(new SongLongClickListener2(this, paramInt, localMusicItem));
    localViewHolder.menuLayout.setOnClickListener(new FolderMenuClickListener(this, paramInt, localMusicItem));
    localViewHolder.rowLayout.setOnClickListener(new AlbumClickListener3(this, localMusicItem));

    localViewHolder.titleView.setText(localMusicItem.getName());
    // The summary is the item's info, a space, then a resource string.
    localViewHolder.summaryView.setText(new StringBuilder(String.valueOf(localMusicItem.getFirstId())).append(" ").append(this.fragment.getResources().getString(R.string.songs)).toString());

    return paramView;
  }

}
