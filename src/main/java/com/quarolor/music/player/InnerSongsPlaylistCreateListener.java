/*
 * Handles the add button of the new-playlist name prompt opened from the InnerSongsDisplay song
 * list. It checks the typed name against the existing playlists. If the name is new, it creates
 * the playlist, seeds it with one song and reloads the playlists. Exceptions are caught and
 * dropped, so a failed insert shows no message and leaves both dialogs open.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

final class InnerSongsPlaylistCreateListener implements View.OnClickListener {
	private final EditText nameInput;
	private final int index;
	private final Dialog dialog;
	private final Dialog outerDialog;
	private InnerSongsPlaylistDialogOpener owner;

	InnerSongsPlaylistCreateListener(InnerSongsPlaylistDialogOpener owner, EditText nameInput,
			int index, Dialog dialog, Dialog outerDialog) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.index = index;
		this.dialog = dialog;
		this.outerDialog = outerDialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			// An empty name only shows a toast; the prompt stays open for another try.
			if (nameInput.getText().toString().length() > 0) {
				final ArrayList<String> listOfPlaylists = new ArrayList<String>();
				final Cursor cursor = InnerSongsDisplay.database.rawQuery(
						"SELECT * FROM userplaylist;", null);
				if (cursor.moveToFirst()) {
					do {
						// Column 1 of each userplaylist row is taken as the playlist name; the
						// later check is an exact, case-sensitive string match.
						listOfPlaylists.add(cursor.getString(1));
					} while (cursor.moveToNext());
					cursor.close();
				}
				// For a new name, two inserts run: first the playlist row, then its first song,
				// read at index from InnerSongsDisplay's parallel lists, which must all hold that
				// index.
				if (!listOfPlaylists.contains(nameInput.getText().toString())) {
					InnerSongsDisplay.database.execSQL(
							"INSERT INTO userplaylist(playlistname) VALUES (?);", new String[] {
									nameInput.getText().toString() });
					InnerSongsDisplay.database
							.execSQL(
									"INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) "
											+ "VALUES (?,?,?,?,?,?);",
									new String[] { nameInput.getText().toString(),
											InnerSongsDisplay.songNames.get(index).toString(),
											InnerSongsDisplay.songPaths.get(index).toString(),
											InnerSongsDisplay.songAlbums.get(index).toString(),
											InnerSongsDisplay.songArtists.get(index).toString(),
											InnerSongsDisplay.songIcons.get(index).toString() });
					Toast.makeText(
							owner.owner.host.adapter.activity,
							owner.owner.host.adapter.activity.getResources().getString(
									R.string.song_add_success), Toast.LENGTH_SHORT).show();
					// The playlists are reloaded before closing both the name prompt and the outer
					// song dialog it was opened from.
					new PlaylistLoadTask().execute();
					dialog.dismiss();
					outerDialog.dismiss();
				} else {
					// A duplicate name shows the name followed by the exists message, and both
					// dialogs stay open so the user can type another name.
					Toast.makeText(
							owner.owner.host.adapter.activity,
							nameInput.getText().toString()
									+ " "
									+ owner.owner.host.adapter.activity.getResources().getString(
											R.string.playlist_exists), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						owner.owner.host.adapter.activity,
						owner.owner.host.adapter.activity.getResources().getString(
								R.string.enter_playlist_name), Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception e) {
		}
	}
}
