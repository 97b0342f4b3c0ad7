/*
 * Handles the add button of the new-playlist name prompt opened from a playlist's song list. The
 * database is reached through the owner chain, and the song comes from InnerSongsDisplayPlaylist's
 * lists. Unlike its InnerSongsDisplay counterpart, this handler has no try block, so an exception
 * here reaches the click dispatch.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

final class PlaylistCreateListener implements View.OnClickListener {
	private final EditText nameInput;
	private final int index;
	private final Dialog dialog;
	private final Dialog outerDialog;
	private PlaylistDialogOpener parent;

	PlaylistCreateListener(PlaylistDialogOpener parent, EditText nameInput,
			int index, Dialog dialog, Dialog outerDialog) {
		this.parent = parent;
		this.nameInput = nameInput;
		this.index = index;
		this.dialog = dialog;
		this.outerDialog = outerDialog;
	}

	@Override
	public final void onClick(View v) {
		// An empty name only shows a toast and leaves the prompt open.
		if (nameInput.getText().toString().length() > 0) {
			final ArrayList<String> listOfPlaylists = new ArrayList<String>();
			final Cursor cursor = parent.owner.parent.adapter.owner.database
					.rawQuery("SELECT * FROM userplaylist;", null);
			if (cursor.moveToFirst()) {
				do {
					// Column 1 of each userplaylist row holds the compared name; the match is
					// exact and case-sensitive.
					listOfPlaylists.add(cursor.getString(1));
				} while (cursor.moveToNext());
				cursor.close();
			}
			if (!listOfPlaylists
					.contains(this.nameInput.getText().toString())) {
				// The playlist row is inserted before its first song row, and both use the same
				// typed name.
				parent.owner.parent.adapter.owner.database
						.execSQL(
								"INSERT INTO userplaylist(playlistname) VALUES (?);",
								new String[] { nameInput.getText().toString() });
				// The song at index is read from five parallel lists; all must hold that index or
				// get throws.
				parent.owner.parent.adapter.owner.database
						.execSQL(
								"INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) "
										+ "VALUES (?,?,?,?,?,?);",
								new String[] {
										nameInput.getText().toString(),
										InnerSongsDisplayPlaylist.songNames.get(
												index).toString(),
										InnerSongsDisplayPlaylist.songPaths.get(
												index).toString(),
										InnerSongsDisplayPlaylist.songAlbums
												.get(index).toString(),
										InnerSongsDisplayPlaylist.songArtists
												.get(index).toString(),
										InnerSongsDisplayPlaylist.songIcons
												.get(index).toString() });
				Toast.makeText(
						parent.owner.parent.adapter.owner,
						parent.owner.parent.adapter.owner.getResources()
								.getString(R.string.song_add_success),
						Toast.LENGTH_SHORT).show();
				// The playlists are reloaded, then both the name prompt and the outer dialog are
				// closed.
				new PlaylistLoadTask().execute();
				dialog.dismiss();
				outerDialog.dismiss();
			} else {
				// A duplicate name prints the name followed by the exists message and keeps the
				// dialogs open.
				Toast.makeText(
						parent.owner.parent.adapter.owner,
						nameInput.getText().toString()
								+ " "
								+ parent.owner.parent.adapter.owner
										.getResources().getString(
												R.string.playlist_exists),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Empty input only shows a prompt asking for a name.
			Toast.makeText(
					parent.owner.parent.adapter.owner,
					parent.owner.parent.adapter.owner.getResources().getString(
							R.string.enter_playlist_name), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
