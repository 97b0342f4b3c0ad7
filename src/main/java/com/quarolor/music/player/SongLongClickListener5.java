/*
 * Builds and shows the song popup menu on a long press. It first checks the favourites table for
 * the song's name, stores the answer in the adapter's favourite flag, and then offers either
 * remove from favourites or add to favourites in the eighth slot; the other eight entries are the
 * same in both cases. Picks from the menu go to a SongMenuClickListener2 that carries the song and
 * its position.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;

final class SongLongClickListener5 implements View.OnLongClickListener {
	SongListAdapter3 adapter;

	private final MusicItem song;
	/**
	 * Index in the adapter's full list, as computed in getView, passed on unchanged to the menu
	 * listener.
	 */
	private final int position;

	SongLongClickListener5(SongListAdapter3 adapter, MusicItem song,int position) {
		this.adapter=adapter;
		this.song = song;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		try
		{
			// Reset first so a song checked earlier cannot leave the flag true.
			adapter.favourite=false;
			String[] args = new String[] {song.getName()};
			Cursor cursor=SongLibrary.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", args);
			if(cursor.moveToFirst())
			{
				adapter.favourite=true;
			}
			cursor.close();
			
			
			// The number given to each ListItem is the code SongMenuClickListener2 switches on, so
			// a number and its case must change together.
			ListItem play = new ListItem(1,adapter.host.getResources().getString(R.string.title_play));
			ListItem editfile = new ListItem(2,adapter.host.getResources().getString(R.string.title_edit_file));
			ListItem share = new ListItem(3,adapter.host.getResources().getString(R.string.title_share));
			ListItem delete = new ListItem(4,adapter.host.getResources().getString(R.string.title_delete));
			ListItem edittags = new ListItem(10,adapter.host.getResources().getString(R.string.title_edit_tags));
			ListItem details = new ListItem(5,adapter.host.getResources().getString(R.string.title_details));
			ListItem addtoplaylist = new ListItem(6,adapter.host.getResources().getString(R.string.title_add_to_playlist));
			ListItem addtofavourite = new ListItem(7,adapter.host.getResources().getString(R.string.title_add_to_favourite));
			ListItem setringtone = new ListItem(8,adapter.host.getResources().getString(R.string.title_set_ringtone));
			ListItem removefromfavourite = new ListItem(9,adapter.host.getResources().getString(R.string.title_remove_from_favourite));
			
			adapter.host.popupMenu = new TextPopup(adapter.host.getActivity(), 1);
			
			if(adapter.favourite)
			{
				adapter.host.popupMenu.addItem(play);
				adapter.host.popupMenu.addItem(editfile);
				adapter.host.popupMenu.addItem(share);
				adapter.host.popupMenu.addItem(delete);
				adapter.host.popupMenu.addItem(edittags);
				adapter.host.popupMenu.addItem(details);
				adapter.host.popupMenu.addItem(addtoplaylist);
				adapter.host.popupMenu.addItem(removefromfavourite);
				adapter.host.popupMenu.addItem(setringtone);
			}
			else
			{
				adapter.host.popupMenu.addItem(play);
				adapter.host.popupMenu.addItem(editfile);
				adapter.host.popupMenu.addItem(share);
				adapter.host.popupMenu.addItem(delete);
				adapter.host.popupMenu.addItem(edittags);
				adapter.host.popupMenu.addItem(details);
				adapter.host.popupMenu.addItem(addtoplaylist);
				adapter.host.popupMenu.addItem(addtofavourite);
				adapter.host.popupMenu.addItem(setringtone);
			}


			adapter.host.popupMenu.show(view);
			
			// The listener is set after show; picks from the menu are handled in
			// SongMenuClickListener2.
			adapter.host.popupMenu.setListener(new SongMenuClickListener2(this, song, position));
			MainActivity.lastTab=0;

		}
		catch(Exception e){}
		// Returning false reports the long click as not consumed, and that is also returned when
		// building the menu failed.
		return false;
	}
}
