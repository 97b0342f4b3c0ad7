package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

/**
 * Opens InnerSongsDisplay with every song by the clicked artist, sent in an AlbumListParcel
 * labelled "Artists".
 */
final class ArtistClickListener implements View.OnClickListener {

	private ArtistAdapter adapter;
	private final MusicItem artist;

	ArtistClickListener(ArtistAdapter artistAdapter, MusicItem artistItem) {
		adapter = artistAdapter;
		artist = artistItem;
	}

	@Override
	public final void onClick(View v) {
		// Crosswise fill: songTimes gets titles, songNames paths, songPaths icons, songAlbums
		// artists, songArtists albums. songIndexes holds SongLibrary positions.
		SongListFragment.songTimes.clear();
		SongListFragment.songPaths.clear();
		SongListFragment.songAlbums.clear();
		SongListFragment.songArtists.clear();
		SongListFragment.songIndexes.clear();
		SongListFragment.songNames.clear();

		for (int i = 0; i < SongLibrary.songNames.size(); i++) {
			// Exact, case-sensitive match of the item title against each song's artist.
			if (artist.getName().equals(SongLibrary.songArtists.get(i))) {
				SongListFragment.songTimes.add(SongLibrary.songNames
						.get(i));
				SongListFragment.songNames.add(SongLibrary.songPaths
						.get(i));
				SongListFragment.songPaths.add(SongLibrary.songIcons
						.get(i));
				SongListFragment.songAlbums.add(SongLibrary.songArtists
						.get(i));
				SongListFragment.songArtists.add(SongLibrary.songAlbums
						.get(i));

				SongListFragment.songIndexes.add(String.valueOf(i));
			}
		}
		Intent intent = new Intent(adapter.context,
				InnerSongsDisplay.class);

		AlbumListParcel parcel = new AlbumListParcel(
				SongListFragment.songTimes, SongListFragment.songNames,
				SongListFragment.songArtists, SongListFragment.songAlbums,
				SongListFragment.songPaths,SongListFragment.songIndexes,"Artists");
		intent.putExtra("parceAlbum", parcel);
		
		adapter.context.startActivity(intent);

	}
}
