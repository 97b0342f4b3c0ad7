/*
 * Writes MusicPlayer's five parallel song lists to SharedPreferences under per-index keys on a
 * background thread. Then, on the UI thread, it refreshes the isFavourite flag for the song at the
 * current position.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.os.AsyncTask;

public final class SavePlaylistTask extends AsyncTask<Object, Object, Object> {
	private MusicPlayer player;

	public SavePlaylistTask(MusicPlayer player) {
		this.player = player;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			for (int i = 0; i < player.songNames.size(); i++) {
				// Every put is committed on its own, each a synchronous disk write, so n songs
				// cost 5n writes. The key names must match those RestorePlaylistTask reads.
				player.prefsEditor
						.putString("songname_" + i,
								player.songNames.get(i)).commit();
				player.prefsEditor
						.putString("songpath_" + i,
								player.songPaths.get(i)).commit();
				player.prefsEditor.putString(
						"albumnamearray_" + i,
						player.songAlbums.get(i)).commit();
				player.prefsEditor.putString(
						"artistnamearray_" + i,
						player.songArtists.get(i)).commit();
				player.prefsEditor
						.putString("finalalbumid_" + i,
								player.songIcons.get(i)).commit();
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (player.songNames.size() > 0) {
			Cursor cursor = MusicPlayer.database
					.rawQuery(
							"SELECT * FROM favourites WHERE songname=?;",
							new String[] { player.songNames
									.get(MusicPlayer.position) });

			// Only the flag changes here; the favourite label and icon are left as they are.
			if (cursor.moveToFirst()) {
				MusicPlayer.isFavourite = true;
			} else {
				MusicPlayer.isFavourite = false;
			}

			cursor.close();
		}
	}
}
