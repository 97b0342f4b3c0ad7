/*
 * Adds the song at a given position to the playlist the user taps in the picker dialog, unless
 * that playlist already holds a song with the same name. It reads the playlist's rows and inserts
 * one row built from the five shared song lists in InnerSongsDisplayPlaylist. It shows a toast for
 * either outcome and closes the picker.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class PlaylistItemClickListener implements View.OnClickListener {
    private SongMenuActionListener menu;
	/**
	 * Playlist names in display order; the tapped row's view id indexes into this list.
	 */
	private final ArrayList playlists;
	/**
	 * Index into the shared song lists of the song being added.
	 */
	private final int position;
	private final Dialog dialog;

	PlaylistItemClickListener(
            SongMenuActionListener menu,
            ArrayList playlists,
            int position,
            Dialog dialog) {
        this.menu = menu;
		this.playlists = playlists;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The view id is the index of the selected playlist
		int id = view.getId();

		Cursor cursor = menu.parent.adapter.owner.database.rawQuery(
				"SELECT * FROM userplaylistsongs WHERE playlistname=?",
				new String[] { this.playlists.get(id).toString() });

		boolean exists = false;

		if (cursor.moveToFirst()) {
			do {
				// Compares the song name with column 2 of each row; a match anywhere in the
				// playlist blocks the insert.
				if (InnerSongsDisplayPlaylist.songNames.get(position).toString()
						.equals(cursor.getString(2))) {
					exists = true;
				}
			} while (cursor.moveToNext());
		}

		if (!exists) {
			menu.parent.adapter.owner.database.execSQL(
					"INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);",
					new String[] { playlists.get(id).toString(),
							InnerSongsDisplayPlaylist.songNames.get(position).toString(),
							InnerSongsDisplayPlaylist.songPaths.get(position).toString(),
							InnerSongsDisplayPlaylist.songAlbums.get(position).toString(),
							InnerSongsDisplayPlaylist.songArtists.get(position).toString(),
							InnerSongsDisplayPlaylist.songIcons.get(position).toString() });

			Toast.makeText(menu.parent.adapter.owner,
					menu.parent.adapter.owner.getResources().getString(R.string.song_was_added_to_playlist),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(menu.parent.adapter.owner,
					menu.parent.adapter.owner.getResources().getString(R.string.song_already_in_playlist),
					Toast.LENGTH_SHORT).show();
		}

		dialog.dismiss();
	}
}
