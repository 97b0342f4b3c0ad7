/*
 * Click handler that builds and shows a song's popup menu. It first looks the song's name up in
 * the favourites table and stores the result in the adapter's shared favourite flag. That flag
 * decides which items the menu holds. The handler then shows a TextPopup on the owning activity
 * and attaches a SongMenuAction, which gets this listener, the song and its index. Any failure on
 * the way is caught and ignored, so no menu appears.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.view.View;

final class FavouriteMenuClickListener implements View.OnClickListener {
	private final MusicItem song;
	private final int index;
	final SongListAdapter owner;

	FavouriteMenuClickListener(SongListAdapter owner, MusicItem song,
			int index) {
		this.owner = owner;
		this.song = song;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Cleared before each lookup because the flag lives on the shared adapter and would
			// otherwise keep the result from the last song clicked.
			owner.favourite = false;
			final String[] selectionArgument = { song.getName() };
			final Cursor cursor = InnerSongsDisplay.database.rawQuery(
					"SELECT * FROM favourites WHERE songname=?;",
					selectionArgument);
			// One or more matching rows mark the song as a favourite; the match is on exact name,
			// so two songs with the same name share this state.
			if (cursor.moveToFirst()) {
				owner.favourite = true;
			}
			cursor.close();
			// Each item pairs a numeric id with a label; ids run 1 to 10 with 10 used for hide, so
			// an item's id does not match its place in the menu.
			final ListItem ringtoneItem = new ListItem(1, owner.activity
					.getResources().getString(R.string.set_as_ring));
			final ListItem alarmItem = new ListItem(2, owner.activity
					.getResources().getString(R.string.set_as_alarm));
			final ListItem notificationItem = new ListItem(3, owner.activity
					.getResources()
					.getString(R.string.set_as_notification_sound));
			final ListItem deleteItem = new ListItem(4, owner.activity
					.getResources().getString(R.string.delete_song));
			final ListItem hideItem = new ListItem(10, owner.activity
					.getResources().getString(R.string.hide_this_song));
			final ListItem deleteFromDeviceItem = new ListItem(5, owner.activity
					.getResources().getString(R.string.delete_from_device));
			final ListItem favouriteItem = new ListItem(6, owner.activity
					.getResources().getString(R.string.favourite_song));
			final ListItem detailsItem = new ListItem(7, owner.activity
					.getResources().getString(R.string.song_details));
			final ListItem lyricsEditItem = new ListItem(8, owner.activity
					.getResources().getString(R.string.lyrics_tag_edit));
			final ListItem removeFavouriteItem = new ListItem(9, owner.activity
					.getResources().getString(R.string.remove_favourite));
			owner.activity.popupMenu = new TextPopup(
					owner.activity, 1);
			// Both branches add the same first seven items; a favourite song gets remove-favourite
			// (id 9) in the eighth slot instead of song details (id 7), so favourites offer no
			// details item.
			if (owner.favourite) {
				owner.activity.popupMenu.addItem(ringtoneItem);
				owner.activity.popupMenu.addItem(alarmItem);
				owner.activity.popupMenu.addItem(notificationItem);
				owner.activity.popupMenu.addItem(deleteItem);
				owner.activity.popupMenu.addItem(hideItem);
				owner.activity.popupMenu.addItem(deleteFromDeviceItem);
				owner.activity.popupMenu.addItem(favouriteItem);
				owner.activity.popupMenu.addItem(removeFavouriteItem);
				owner.activity.popupMenu.addItem(lyricsEditItem);
			} else {
				owner.activity.popupMenu.addItem(ringtoneItem);
				owner.activity.popupMenu.addItem(alarmItem);
				owner.activity.popupMenu.addItem(notificationItem);
				owner.activity.popupMenu.addItem(deleteItem);
				owner.activity.popupMenu.addItem(hideItem);
				owner.activity.popupMenu.addItem(deleteFromDeviceItem);
				owner.activity.popupMenu.addItem(favouriteItem);
				owner.activity.popupMenu.addItem(detailsItem);
				owner.activity.popupMenu.addItem(lyricsEditItem);
			}
			// The listener is attached after show; it receives this handler so it can reach the
			// adapter and its favourite flag.
			owner.activity.popupMenu.show(v);
			owner.activity.popupMenu
					.setListener(new SongMenuAction(this, song, index));
		} catch (final Exception e) {
		}
	}
}
