/*
 * Handles OK in the new-playlist dialog. An empty name or a name already in the userplaylist table
 * is rejected with a toast. Otherwise it inserts the playlist and a first userplaylistsongs row
 * for the chosen song, shows a success toast, starts PlaylistLoadTask to rebuild the list, and
 * dismisses both the naming dialog and the dialog that opened it. Toasts and strings come from the
 * activity reached through the opener's owner chain, and any exception is swallowed.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

final class CreatePlaylistClickListener2 implements
		OnClickListener {
	private AddPlaylistDialogOpener owner;

	private final EditText nameInput;
	private final int songIndex;
	private final Dialog dialog;
	private final Dialog parentDialog;

	CreatePlaylistClickListener2(AddPlaylistDialogOpener owner,
			EditText nameInput, int songIndex, Dialog dialog,
			Dialog parentDialog) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.songIndex = songIndex;
		this.dialog = dialog;
		this.parentDialog = parentDialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (nameInput.getText().toString().length() > 0) {
				ArrayList existingNames = new ArrayList();

				// Loads every stored playlist name; column 1 is playlistname, since the table's
				// columns are id then playlistname.
				Cursor cursor = SongLibrary.database.rawQuery(
						"SELECT * FROM userplaylist;", null);

				if (cursor.moveToFirst()) {
					do {

						String name = cursor.getString(1);
						existingNames.add(name);
					} while (cursor.moveToNext());
				}
				cursor.close();

				// The duplicate check is an exact, case-sensitive String.equals match, so 'Rock'
				// and 'rock' count as different playlists.
				if (!existingNames.contains(nameInput.getText()
						.toString())) {
					// The name is bound as a parameter rather than spliced into the SQL, so quotes
					// in it need no escaping.
					SongLibrary.database
							.execSQL(
									"INSERT INTO userplaylist(playlistname) VALUES (?);",
									new String[] { nameInput.getText()
											.toString() });

					// songIndex must index all five SongLibrary lists, which must stay parallel. If
					// this insert fails, the playlist exists without the song and both dialogs
					// stay open.
					SongLibrary.database
							.execSQL(
									"INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);",
									new String[] {
											nameInput.getText().toString(),
											SongLibrary.songNames.get(songIndex)
													.toString(),
											SongLibrary.songPaths.get(songIndex)
													.toString(),
											SongLibrary.songAlbums.get(songIndex)
													.toString(),
											SongLibrary.songArtists.get(songIndex)
													.toString(),
											SongLibrary.songIcons.get(songIndex)
													.toString() });

					Toast.makeText(
							owner.owner.parent.adapter.host
									.getActivity(),
							owner.owner.parent.adapter.host
									.getResources().getString(
											R.string.success_text),
							Toast.LENGTH_SHORT).show();

					// Starts an asynchronous reload of the playlist list and does not wait for it
					// before dismissing the dialogs.
					new PlaylistLoadTask().execute();

					dialog.dismiss();
					parentDialog.dismiss();
				} else {
					Toast.makeText(
							owner.owner.parent.adapter.host
									.getActivity(),
							nameInput.getText().toString()
									+ " "
									+ owner.owner.parent.adapter.host
											.getResources()
											.getString(
													R.string.playlist_exist),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						owner.owner.parent.adapter.host
								.getActivity(),
						owner.owner.parent.adapter.host
								.getResources().getString(
										R.string.enter_valid_name),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}
	}
}
