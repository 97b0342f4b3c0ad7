/*
 * Rebuilds MusicPlayer's song queue from SharedPreferences on a background thread. It appends to
 * the five parallel lists from the per-index keys SavePlaylistTask writes, then restores the saved
 * position. On the UI thread it attaches a fresh SimpleTextAdapter and, when songs exist, sets the
 * favourite flag, label and icon by looking up the current song's name in favourites.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.os.AsyncTask;

public final class RestorePlaylistTask extends AsyncTask<Object, Object, Object> {
	private MusicPlayer player;

	public RestorePlaylistTask(MusicPlayer player) {
		this.player = player;
	}

	@Override
	protected final Object doInBackground(Object... params) {

		try {

			// The saved count comes from the size key. Entries whose name is empty are skipped
			// whole, so all five lists stay the same length: size 4 with an empty name at index 2
			// restores 3 songs.
			for (int i = 0; i < player.prefs.getInt("size", 0); i++) {
				if (!player.prefs.getString("songname_" + i, "").equals("")) {
					player.songNames.add(player.prefs.getString("songname_"
							+ i, ""));
					player.songPaths.add(player.prefs.getString("songpath_" + i,
							""));
					player.songAlbums.add(player.prefs.getString(
							"albumnamearray_" + i, ""));
					player.songArtists.add(player.prefs.getString(
							"artistnamearray_" + i, ""));
					player.songIcons.add(player.prefs
							.getString("finalalbumid_" + i, ""));
				}
			}

			// Any error, including running out of memory, ends the loop early but keeps what was
			// already read; the position is then not restored.
			MusicPlayer.position = player.prefs.getInt("position", 0);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		player.songListAdapter = new SimpleTextAdapter(
				player, player,
				player.songNames);
		player.songListView.setAdapter(player.songListAdapter);

		if (player.songNames.size() > 0) {
			// Skipped entries or a restore that stopped early leave fewer songs than the saved
			// position counts; it then points at the last song.
			if (MusicPlayer.position >= player.songNames.size())
				MusicPlayer.position = player.songNames.size() - 1;

			Cursor cursor = MusicPlayer.database
					.rawQuery(
							"SELECT * FROM favourites WHERE songname=?;",
							new String[] { player.songNames
									.get(MusicPlayer.position) });

			if (cursor.moveToFirst()) {
				MusicPlayer.isFavourite = true;
				MusicPlayer.favouriteLabel.setText(player
						.getResources().getString(
								R.string.unfavourite_label));
				MusicPlayer.favouriteIcon
						.setImageResource(R.drawable.fav_on);
			} else {
				MusicPlayer.isFavourite = false;
				MusicPlayer.favouriteLabel.setText(player
						.getResources()
						.getString(R.string.favourite_label));
				MusicPlayer.favouriteIcon
						.setImageResource(R.drawable.fav_off);
			}

			cursor.close();
		}

		player.songListAdapter = new SimpleTextAdapter(
				player, player,
				player.songNames);
		player.songListView.setAdapter(player.songListAdapter);
	}
}
