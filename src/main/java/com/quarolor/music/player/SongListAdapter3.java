/*
 * Binds MusicItem rows to the song list view: each row shows the song name and a playing icon, and
 * gets a tap listener that opens the player plus long-press and options listeners that carry the
 * song's index in the full list. Counting and lookup go through `items`, which may be swapped for
 * a narrowed list, while `allItems` keeps the full one. A SongFilter4 built on first request
 * receives this adapter.
 */
package com.quarolor.music.player;

import android.content.Context;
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

public final class SongListAdapter3 extends ArrayAdapter implements Filterable{

    List items;
    List allItems;
    Context context;
	/**
	 * Written by SongLongClickListener5 before it builds the menu, to choose between the add and
	 * remove favourite entries.
	 */
	boolean favourite=false;
	SongLibrary host ;
    private Filter filter;

	public SongListAdapter3( SongLibrary host, List objects, Context context) {
			super(context, R.layout.song_list_item, objects);
			
			this.host=host;
			this.items = objects;
			this.context = context;
			// Both fields start as the same list object, so restoreItems can point `items` back to
			// it.
			allItems = objects;
	}
	
	public void restoreItems() {
		items = allItems;
	}

	@Override
	public int getCount() {
		// Follows `items`, so the row count changes whenever `items` points at another list.
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// Made once and reused on later calls, so the filter keeps one reference to this
			// adapter.
			filter = new SongFilter4(this);
		}

		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode, not from its position.
		return items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicItem song;
		SongViewHolder3 holder;
		try
		{

		song = (MusicItem) items.get(position);
		holder = new SongViewHolder3();
		
		// A new view is inflated only when there is none to reuse; its holder is stored as the tag
		// so a reused view skips the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.song_list_item, null);

			TextView song_name= (TextView)convertView.findViewById(R.id.song_name);
			LinearLayout song_option = (LinearLayout) convertView.findViewById(R.id.song_option);
			LinearLayout play_song = (LinearLayout) convertView.findViewById(R.id.play_song);
			ImageView song_playing = (ImageView) convertView.findViewById(R.id.song_playing);
			
			holder.songName=song_name;
			holder.playSong=play_song;
			holder.songOption=song_option;
			holder.songPlaying=song_playing;
			
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder3) convertView.getTag();
		}

		}
		catch (Exception e)
		{
			// If anything above fails, the view is returned as passed in, which may be null,
			// without binding.
			return convertView;
		}
		
		try
		{
			holder.songName.setText(song.getName());

			ImageView playingIcon=holder.songPlaying;
			if(song.isPlaying())
			{
				playingIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				playingIcon.setVisibility(View.GONE);
			}

			LinearLayout playRow=holder.playSong;
			// The menus index the library lists, so a row of a narrowed list passes its place in the full list.
			position = allItems.indexOf(song);
			// New listeners are set on every bind, so a reused row never keeps the listeners of
			// the song it showed before.
			playRow.setOnLongClickListener(new SongLongClickListener5(this, song,position));

			holder.songOption.setOnClickListener(new SongOptionsClickListener(this, song,position));

			holder.playSong.setOnClickListener(new OpenPlayerListener(this, song));
		}
		catch(Exception e){}
		
		return convertView;
	}
	

}
