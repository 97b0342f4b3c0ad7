/*
 * Opens the player screen for a song from the playlist list. It first stops MediaPlayerService if
 * a player exists, then hides the keyboard. It then starts MusicPlayer with a PlaylistParcel of
 * InnerSongsDisplayPlaylist's lists and the song's position in them.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenPlayerClickListener2 implements View.OnClickListener {
	private final MusicItem song;
	private PlaylistAdapter adapter;

	OpenPlayerClickListener2(PlaylistAdapter adapter, MusicItem song) {
		this.adapter = adapter;
		this.song = song;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Stop failures are ignored so the player can still open.
			if (MediaPlayerService.mediaPlayer != null) {
				adapter.owner.stopService(new Intent(adapter.owner,
						MediaPlayerService.class));
			}
		} catch (Exception e) {
		}
		try {
			adapter.owner.inputMethodManager.hideSoftInputFromWindow(
					adapter.owner.searchInput.getWindowToken(), 0);
			final Intent openPlayer = new Intent(adapter.owner,
					MusicPlayer.class);
			// The position is the first entry with the same name, or -1 if the name is absent;
			// duplicate names always resolve to the earliest one.
			final int position = InnerSongsDisplayPlaylist.songNames.indexOf(song
					.getName());
			openPlayer.putExtra("parce", new PlaylistParcel(
					InnerSongsDisplayPlaylist.songNames,
					InnerSongsDisplayPlaylist.songPaths,
					InnerSongsDisplayPlaylist.songAlbums,
					InnerSongsDisplayPlaylist.songArtists,
					InnerSongsDisplayPlaylist.songIcons, position));
			adapter.owner.startActivity(openPlayer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
