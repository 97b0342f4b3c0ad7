/*
 * Backs the folder list of SongListFragment2, showing each MusicItem's name and a count line made
 * from getFirstId() and the songs string. Rows reuse a ViewHolder kept as the view tag. Each bind
 * attaches new long-click, menu and click listeners that carry the row's position and item.
 * Filtering uses a PrefixFilter2 created on first request.
 */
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

public final class SongListAdapter2 extends ArrayAdapter
  implements Filterable
{
  /**
   * getCount, getItem and getView read items directly.
   */
  List items;
  /**
   * sourceList starts as the same list object as items.
   */
  List sourceList;
  SongListFragment2 fragment;
  private Filter filter;
  Context context;
  ArrayList extras = new ArrayList();

  public SongListAdapter2(SongListFragment2 fragment, List items, Context context)
  {
    super(context, R.layout.folder_list_item, items);
    this.fragment = fragment;
    this.items = items;
    this.context = context;
    this.sourceList = items;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Filter getFilter()
  {
    if (this.filter == null)
    {
      this.filter = new PrefixFilter2(this);
    }
    return this.filter;
  }

  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    // Items with equal hash codes share an id.
    return this.items.get(position).hashCode();
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MusicItem song = (MusicItem)this.items.get(position);
    // A new holder is made on every call but is replaced by the tag when a recycled view is passed
    // in.
    ViewHolder holder = new ViewHolder();
    if (convertView == null)
    {
      // The row is inflated without a parent, so root layout params from the XML are not applied.
      convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.folder_row, null);

      TextView titleTextView = (TextView)convertView.findViewById(R.id.folder_title);
      titleTextView.setSelected(true);
      TextView summaryTextView = (TextView)convertView.findViewById(R.id.folder_summary);

      LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.folder_row_layout);

      LinearLayout menuLayout = (LinearLayout)convertView.findViewById(R.id.row_options);
      holder.titleView = titleTextView;
      holder.summaryView = summaryTextView;
      holder.rowLayout = rowLayout;
      holder.menuLayout = menuLayout;

      convertView.setTag(holder);
    }
    else
      holder = (ViewHolder)convertView.getTag();
    // Listeners are rebound on every call because a recycled row may now show a different
    // position.
    holder.rowLayout.setOnLongClickListener(new SongLongClickListener2(this, position, song));
    holder.menuLayout.setOnClickListener(new FolderMenuClickListener(this, position, song));
    holder.rowLayout.setOnClickListener(new AlbumClickListener3(this, song));

    holder.titleView.setText(song.getName());
    // The count line is getFirstId(), a space, then the songs string.
    holder.summaryView.setText(song.getFirstId() + " " + this.fragment.getResources().getString(R.string.songs));

    return convertView;
  }

}
