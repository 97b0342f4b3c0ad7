/*
 * Opens the song list of one artist: on a click it refills SongListFragment's shared song lists
 * with every SongLibrary song whose artist equals the clicked name, in library order. It then
 * starts InnerSongsDisplay with those lists in a parcel tagged Artists.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class ArtistClickListener implements View.OnClickListener {

	private ArtistAdapter adapter;
	private final MusicItem artist;

	ArtistClickListener(ArtistAdapter artistAdapter, MusicItem artistItem) {
		adapter = artistAdapter;
		artist = artistItem;
	}

	@Override
	public final void onClick(View v) {
		// songIndexes holds SongLibrary positions.
		SongListFragment.songNames.clear();
		SongListFragment.songIcons.clear();
		SongListFragment.songArtists.clear();
		SongListFragment.songAlbums.clear();
		SongListFragment.songIndexes.clear();
		SongListFragment.songPaths.clear();

		// The SongLibrary lists are parallel, so entry i of each one describes the same song. An
		// artist with no matching songs gives empty lists, and the screen still opens.
		for (int i = 0; i < SongLibrary.songNames.size(); i++) {
			if (artist.getName().equals(SongLibrary.songArtists.get(i))) {
				SongListFragment.songNames.add(SongLibrary.songNames
						.get(i));
				SongListFragment.songPaths.add(SongLibrary.songPaths
						.get(i));
				SongListFragment.songIcons.add(SongLibrary.songIcons
						.get(i));
				SongListFragment.songArtists.add(SongLibrary.songArtists
						.get(i));
				SongListFragment.songAlbums.add(SongLibrary.songAlbums
						.get(i));

				SongListFragment.songIndexes.add(String.valueOf(i));
			}
		}
		Intent intent = new Intent(adapter.context,
				InnerSongsDisplay.class);

		AlbumListParcel parcel = new AlbumListParcel(
				SongListFragment.songNames, SongListFragment.songPaths,
				SongListFragment.songAlbums, SongListFragment.songArtists,
				SongListFragment.songIcons,SongListFragment.songIndexes,"Artists");
		intent.putExtra("parceAlbum", parcel);
		
		adapter.context.startActivity(intent);

	}
}
