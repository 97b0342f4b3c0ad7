/*
 * Backs the album list, where each row shows two albums side by side from one MusicItem: its first
 * title and id fill the left half, its second ones the right. getView reuses a row's cached view
 * holder and reattaches click and long-click listeners for the current item on every call. It
 * loads each half's cover from the media-store album-art URI built from that album's id. getCount,
 * getItem and getItemId all read displayedItems, so repointing that field changes what the list
 * shows.
 */
package com.quarolor.music.player;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class AlbumAdapter extends ArrayAdapter
  implements Filterable
{
  /**
   * Holds the last art URI built in getView; it is overwritten for each half of each row.
   */
  private Uri currentArtUri;
  /**
   * Both fields start as the same list; restoreItems points displayedItems back at allItems.
   */
  List allItems;
  List displayedItems;

  Context context;
  AlbumsFragment fragment;
  private Filter filter;
  /**
   * Base content URI for album covers; appending an album id to it addresses a single cover.
   */
  private Uri albumArtBaseUri = Uri.parse("content://media/external/audio/albumart");

  public AlbumAdapter(AlbumsFragment fragment, List items, Context context)
  {
    // The superclass is given the same list object, so ArrayAdapter methods such as clear() act on
    // it too.
    super(context, R.layout.album_row, items);
    this.fragment = fragment;
    this.displayedItems = items;
    this.context = context;
    this.allItems = items;
  }

  public final void restoreItems()
  {
    this.displayedItems = this.allItems;
  }

  public final int getCount()
  {
    return this.displayedItems.size();
  }

  /**
   * The filter is created on the first request and reused after that.
   */
  public final Filter getFilter()
  {
    if (this.filter == null)
      this.filter = new AlbumFilter(this);
    return this.filter;
  }

  public final Object getItem(int position)
  {
    return this.displayedItems.get(position);
  }

  public final long getItemId(int position)
  {
    // The row id comes from the item's hash code rather than from its position.
    return ((MusicItem)this.displayedItems.get(position)).hashCode();
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MusicItem musicItem = (MusicItem)this.displayedItems.get(position);
    // A new holder is built on every call, but it is only kept when no view is recycled; otherwise
    // the view's tag replaces it.
    AlbumViewHolder viewHolder = new AlbumViewHolder();
    View view = convertView;
    if (view == null)
    {
      view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_row, null);
      TextView firstTitle = (TextView)view.findViewById(R.id.album_title_1);
      TextView secondTitle = (TextView)view.findViewById(R.id.album_title_2);
      ImageView image1 = (ImageView)view.findViewById(R.id.album_art_1);
      ImageView image2 = (ImageView)view.findViewById(R.id.album_art_2);
      LinearLayout optionsLayout1 = (LinearLayout)view.findViewById(R.id.row_options);
      LinearLayout optionsLayout2 = (LinearLayout)view.findViewById(R.id.album_options_2);
      LinearLayout clickLayout1 = (LinearLayout)view.findViewById(R.id.album_item_1);
      LinearLayout clickLayout2 = (LinearLayout)view.findViewById(R.id.album_item_2);
      viewHolder.firstTitle = firstTitle;
      viewHolder.secondTitle = secondTitle;
      viewHolder.firstArt = image1;
      viewHolder.secondArt = image2;
      viewHolder.firstItemLayout = clickLayout1;
      viewHolder.secondItemLayout = clickLayout2;
      viewHolder.firstOptions = optionsLayout1;
      viewHolder.secondOptions = optionsLayout2;
      // Storing the holder as the tag lets later calls with this view skip the findViewById
      // lookups.
      view.setTag(viewHolder);
    }
    else
    {
      viewHolder = (AlbumViewHolder)view.getTag();
    }

    //Set click listeners
    viewHolder.firstOptions.setOnClickListener(new AlbumClickListener4(this, musicItem));
    viewHolder.firstItemLayout.setOnLongClickListener(new AlbumLongClickListener(this, musicItem));
    viewHolder.secondOptions.setOnClickListener(new SongClickListener(this, musicItem));
    viewHolder.secondItemLayout.setOnLongClickListener(new SongLongClickListener6(this, musicItem));
    viewHolder.firstItemLayout.setOnClickListener(new AlbumClickListener(this, musicItem));
    viewHolder.secondItemLayout.setOnClickListener(new AlbumClickListener2(this, musicItem));

    // Each of the four steps has its own empty catch, so a failure in one does not stop the rest.
    try
    {
      viewHolder.firstTitle.setText(musicItem.getName());
    }
    catch (Exception e)
    {
    }
    try
    {
      viewHolder.secondTitle.setText(musicItem.getSecondTitle());
    }
    catch (Exception e)
    {
    }
    try
    {
      this.currentArtUri = ContentUris.withAppendedId(this.albumArtBaseUri, Integer.parseInt(musicItem.getFirstId()));
      // Picasso shows the placeholder while the cover loads, and the same drawable when the URI
      // cannot be read.
      com.squareup.picasso.Picasso.with(this.context).load(this.currentArtUri).placeholder(R.drawable.album_art_placeholder).error(R.drawable.album_art_placeholder).into(viewHolder.firstArt);
    }
    catch (Exception e)
    {
    }
    try
    {
      // Same steps for the right-hand album, using the item's second id.
      this.currentArtUri = ContentUris.withAppendedId(this.albumArtBaseUri, Integer.parseInt(musicItem.getSecondId()));
      com.squareup.picasso.Picasso.with(this.context).load(this.currentArtUri).placeholder(R.drawable.album_art_placeholder).error(R.drawable.album_art_placeholder).into(viewHolder.secondArt);
    }
    catch (Exception e)
    {
    }

    return view;
  }
}
