/*
 * Rebuilds the playlist screen's list. In the background it fills the shared playlistNames with
 * three fixed entries, each user playlist name, and the create-playlist label last. On the UI
 * thread it turns those names into the adapter's rows and shows the list.
 */
package com.quarolor.music.player;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

public final class PlaylistLoadTask extends AsyncTask {

	@Override
	protected final Object doInBackground(final Object... params) {
		try {
			PlaylistFragment.playlistNames = new ArrayList<String>();
			PlaylistFragment.playlistNames.add("Recently Played");
			PlaylistFragment.playlistNames.add("Mostly Played");
			PlaylistFragment.playlistNames.add("Favourites");
			final Cursor playlistCursor = PlaylistFragment.database
					.rawQuery("SELECT * FROM userplaylist;", null);
			// Column 1 of each userplaylist row is taken as the name; an empty table leaves only
			// the fixed entries and the label.
			if(playlistCursor.moveToFirst()) {
				do {
					PlaylistFragment.playlistNames.add(playlistCursor.getString(1));
				} while(playlistCursor.moveToNext());
			}
			playlistCursor.close();
			PlaylistFragment.playlistNames.add(PlaylistFragment.context
					.getResources().getString(R.string.create_playlist));
		} catch (OutOfMemoryError handledExcept) {

		} catch (Exception handledExcept) {

		}
		// Exceptions above are swallowed, so after a failure the names list may stop partway.
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		try {
			PlaylistFragment.adapter.clear();
			PlaylistFragment.playlistItems.clear();
			// playlistItems is rebuilt one-to-one from playlistNames, so row i shows entry i.
			for(int i = 0; i < PlaylistFragment.playlistNames.size(); i++) {
				PlaylistFragment.playlistItems.add(new MusicItem(
						(String) PlaylistFragment.playlistNames.get(i), false));
			}
			PlaylistFragment.listView.setVisibility(View.VISIBLE);
			PlaylistFragment.listView.setAdapter(PlaylistFragment.adapter);
		} catch (Exception e) {

		}
	}
}
