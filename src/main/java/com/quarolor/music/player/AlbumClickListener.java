package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class AlbumClickListener implements View.OnClickListener {
	private AlbumAdapter host;
	private final MusicItem albumKeySource;

	AlbumClickListener(AlbumAdapter host, MusicItem albumKeySource) {
		this.host = host;
		this.albumKeySource = albumKeySource;
	}

	@Override
	public final void onClick(View view) {
		MainActivity.lastTab = 0;

		// These shared static lists are cleared first so the previous album's songs never carry
		// over.
		AlbumsFragment.albumSongNames.clear();
		AlbumsFragment.songIcons.clear();
		AlbumsFragment.songArtists.clear();
		AlbumsFragment.songAlbums.clear();
		AlbumsFragment.songIndexes.clear();
		AlbumsFragment.songNames.clear();

		// The SongLibrary lists are parallel by index, so each must be at least as long as
		// albumSongNames.
		for (int i = 0; i < SongLibrary.songNames.size(); i++) {
			// Exact, case-sensitive title match; a null album entry never matches.
			if (this.albumKeySource.getName().equals(SongLibrary.songAlbums.get(i))) {
				AlbumsFragment.albumSongNames.add(SongLibrary.songNames.get(i));
				AlbumsFragment.songNames.add(SongLibrary.songPaths.get(i));
				AlbumsFragment.songIcons.add(SongLibrary.songIcons.get(i));
				AlbumsFragment.songArtists.add(SongLibrary.songArtists.get(i));
				AlbumsFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
				// The library position is stored as text, so a match at index 7 becomes "7".
				AlbumsFragment.songIndexes.add(String.valueOf(i));
			}
		}
		Intent intent = new Intent(this.host.context,
				InnerSongsDisplay.class);
		// The lists are wrapped only after the loop, so the parcel holds the complete match set.
		intent.putExtra("parceAlbum", new AlbumListParcel(
				AlbumsFragment.albumSongNames, AlbumsFragment.songNames,
				AlbumsFragment.songAlbums, AlbumsFragment.songArtists,
				AlbumsFragment.songIcons, AlbumsFragment.songIndexes, "Albums"));
		host.context.startActivity(intent);
	}
}
