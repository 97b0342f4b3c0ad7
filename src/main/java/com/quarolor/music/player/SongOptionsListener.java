package com.quarolor.music.player;

import android.app.AlertDialog;
import android.content.Intent;

/**
 * Menu for an artist entry: item 1 plays all of that artist's songs, item 2 asks before deleting
 * them.
 */
final class SongOptionsListener implements MenuItemListener {

	final PlaylistMenuClickListener outer;
	private final MusicItem song;

	SongOptionsListener(PlaylistMenuClickListener parent, MusicItem s) {
		outer = parent;
		song = s;
	}

	@Override
	public final void onItemSelected(int item) {
		switch (item) {
		case 1:
			try {
				// A running MediaPlayerService is stopped before MusicPlayer opens with the new
				// list.
				if (MediaPlayerService.mediaPlayer != null) {

					outer.owner.fragment.b().stopService(
							new Intent(outer.owner.fragment.b(),
									MediaPlayerService.class));
				}

				MainActivity.inputMethodManager.hideSoftInputFromWindow(
						MainActivity.searchInput.getWindowToken(), 0);
				Intent intent = new Intent(outer.owner.fragment.b(),
						MusicPlayer.class);
				// The shared lists are filled crosswise: songTimes gets titles, songNames paths,
				// songPaths icons, songAlbums artists, songArtists albums. songIndexes holds each
				// song's MusicData position as a string.
				SongListFragment.songTimes.clear();
				SongListFragment.songPaths.clear();
				SongListFragment.songAlbums.clear();
				SongListFragment.songArtists.clear();
				SongListFragment.songIndexes.clear();
				SongListFragment.songNames.clear();

				for (int i = 0; i < MusicData.songNames.size(); i++) {
					if (song.getTitle().equals(MusicData.songArtists.get(i))) {
						SongListFragment.songTimes.add(MusicData.songNames
								.get(i));
						SongListFragment.songNames.add(MusicData.songPaths
								.get(i));
						SongListFragment.songPaths.add(MusicData.songIcons
								.get(i));
						SongListFragment.songAlbums.add(MusicData.songArtists
								.get(i));
						SongListFragment.songArtists.add(MusicData.songAlbums
								.get(i));

						SongListFragment.songIndexes.add(String.valueOf(i));
					}
				}

				PlaylistParcel p = new PlaylistParcel(
						SongListFragment.songTimes,
						SongListFragment.songNames,
						SongListFragment.songArtists,
						SongListFragment.songAlbums,
						SongListFragment.songPaths, 0);
				intent.putExtra("parce", p);
				outer.owner.fragment.a(intent);
			} catch (Exception e) {

			}
			break;
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					outer.owner.context);
			builder.setTitle(outer.owner.fragment.c().getString(
					R.string.delete_title));
			builder.setMessage(
					outer.owner.fragment.c().getString(R.string.delete_message))
					.setCancelable(false)
					.setPositiveButton(
							outer.owner.fragment.c().getString(R.string.delete_title),
							new DeleteConfirmListener(this, song))
					.setNegativeButton(
							outer.owner.fragment.c().getString(R.string.cancel_title),
							new DismissDialogListener3(this));

			AlertDialog dlg = builder.create();
			// This overrides the builder's setCancelable(false), so the dialog can still be
			// dismissed without a button.
			dlg.setCancelable(true);
			dlg.show();
			break;

		default:
			break;
		}
	}
}
