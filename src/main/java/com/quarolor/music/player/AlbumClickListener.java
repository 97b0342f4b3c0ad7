/*
 * Opens the song list for one album. On a click it refills the static AlbumsFragment lists with
 * every SongLibrary song whose album name equals this album's, then starts InnerSongsDisplay with
 * those lists packed into an AlbumListParcel labelled "Albums".
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class AlbumClickListener implements View.OnClickListener {
	private AlbumAdapter host;
	private final MusicItem album;

	AlbumClickListener(AlbumAdapter host, MusicItem album) {
		this.host = host;
		this.album = album;
	}

	@Override
	public final void onClick(View view) {
		MainActivity.lastTab = 0;

		// The shared static lists are cleared first so songs from a previously opened album do not
		// remain in the result.
		AlbumsFragment.songNames.clear();
		AlbumsFragment.songIcons.clear();
		AlbumsFragment.songArtists.clear();
		AlbumsFragment.songAlbums.clear();
		AlbumsFragment.songIndexes.clear();
		AlbumsFragment.songPaths.clear();

		// The SongLibrary lists are parallel by index, so each must be at least as long as
		// songNames.
		for (int i = 0; i < SongLibrary.songNames.size(); i++) {
			if (this.album.getName().equals(SongLibrary.songAlbums.get(i))) {
				AlbumsFragment.songNames.add(SongLibrary.songNames.get(i));
				AlbumsFragment.songPaths.add(SongLibrary.songPaths.get(i));
				AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i));
				AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
				AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
				// The library position is kept as a string; for example, matches at positions 3
				// and 7 give songIndexes "3" and "7".
				AlbumsFragment.songIndexes.add(String.valueOf(i));
			}
		}
		Intent intent = new Intent(this.host.context,
				InnerSongsDisplay.class);
		intent.putExtra("parceAlbum", new AlbumListParcel(
				AlbumsFragment.songNames, AlbumsFragment.songPaths,
				AlbumsFragment.songAlbums, AlbumsFragment.songArtists,
				AlbumsFragment.songIcons, AlbumsFragment.songIndexes, "Albums"));
		host.context.startActivity(intent);
	}
}
