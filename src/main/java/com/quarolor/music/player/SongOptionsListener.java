/*
 * Handles the choice made in an artist's options menu: item 1 plays all of the artist's songs in
 * MusicPlayer, and item 2 asks for confirmation before DeleteConfirmListener deletes them. Any
 * other item does nothing. The item's name is compared with each song's artist in SongLibrary.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;

final class SongOptionsListener implements TextItemSelectedListener {

	final PlaylistMenuClickListener menuClickListener;
	private final MusicItem song;

	SongOptionsListener(PlaylistMenuClickListener parent, MusicItem musicItem) {
		menuClickListener = parent;
		song = musicItem;
	}

	@Override
	public final void onItemSelected(int item) {
		switch (item) {
		case 1:
			try {
				// A player that exists is stopped through its service before the player screen
				// opens on the new list. Any exception in this branch abandons it silently.
				if (MediaPlayerService.mediaPlayer != null) {

					menuClickListener.owner.owner.getActivity().stopService(
							new Intent(menuClickListener.owner.owner.getActivity(),
									MediaPlayerService.class));
				}

				MainActivity.inputMethodManager.hideSoftInputFromWindow(
						MainActivity.searchInput.getWindowToken(), 0);
				Intent intent = new Intent(menuClickListener.owner.owner.getActivity(),
						MusicPlayer.class);
				// songIndexes holds each song's SongLibrary position as a string.
				SongListFragment.songNames.clear();
				SongListFragment.songIcons.clear();
				SongListFragment.songArtists.clear();
				SongListFragment.songAlbums.clear();
				SongListFragment.songIndexes.clear();
				SongListFragment.songPaths.clear();

				// Songs are copied in SongLibrary order, so the player list follows library order;
				// an artist with no songs yields empty lists.
				for (int i = 0; i < SongLibrary.songNames.size(); i++) {
					if (song.getName().equals(SongLibrary.songArtists.get(i))) {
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

				// The parcel takes the five filtered lists and 0; songIndexes is filled above but
				// isn't passed in.
				PlaylistParcel parcel = new PlaylistParcel(
						SongListFragment.songNames,
						SongListFragment.songPaths,
						SongListFragment.songAlbums,
						SongListFragment.songArtists,
						SongListFragment.songIcons, 0);
				intent.putExtra("parce", parcel);
				menuClickListener.owner.owner.startActivity(intent);
			} catch (Exception e) {

			}
			break;
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					menuClickListener.owner.context);
			builder.setTitle(menuClickListener.owner.owner.getResources().getString(
					R.string.delete_title));
			builder.setMessage(
					menuClickListener.owner.owner.getResources().getString(R.string.delete_message))
					.setCancelable(false)
					.setPositiveButton(
							menuClickListener.owner.owner.getResources().getString(R.string.delete_title),
							new DeleteConfirmListener(this, song))
					.setNegativeButton(
							menuClickListener.owner.owner.getResources().getString(R.string.cancel_title),
							new DismissDialogListener3(this));

			AlertDialog dlg = builder.create();
			// Set after create, this overrides the builder's setCancelable(false), so back can
			// still close the dialog; both buttons also dismiss it through their listeners.
			dlg.setCancelable(true);
			dlg.show();
			break;

		default:
			break;
		}
	}
}
