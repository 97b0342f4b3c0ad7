package com.quarolor.music.player;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Confirm button of the delete dialog. It removes each of the artist's songs from the media store
 * and disk, then from SongLibrary, the history tables and the artist list.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private SongOptionsListener parentOptions;
	private final MusicItem artist;

	DeleteConfirmListener(SongOptionsListener options, MusicItem artistItem) {
		parentOptions = options;
		artist = artistItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {

			int deleted = 0;
			// Songs whose media store row was deleted; the outcome rests on this, not on the last song.
			int deletedSongs = 0;

			// Filled as the options menu fills them.
			SongListFragment.songNames.clear();
			SongListFragment.songIcons.clear();
			SongListFragment.songArtists.clear();
			SongListFragment.songAlbums.clear();
			SongListFragment.songIndexes.clear();
			SongListFragment.songPaths.clear();

			for (int i = 0; i < SongLibrary.songNames.size(); i++) {
				if (artist.getName().equals(SongLibrary.songArtists.get(i))) {
					SongListFragment.songNames.add(SongLibrary.songNames.get(i));
					SongListFragment.songPaths.add(SongLibrary.songPaths.get(i));
					SongListFragment.songIcons.add(SongLibrary.songIcons.get(i));
					SongListFragment.songArtists.add(SongLibrary.songArtists.get(i));
					SongListFragment.songAlbums.add(SongLibrary.songAlbums.get(i));

					SongListFragment.songIndexes.add(String.valueOf(i));
				}
			}

			for (int i = 0; i < SongListFragment.songNames.size(); i++) {

				// Media store rows are matched on the DATA column, which holds the file path.
				deleted = parentOptions.menuClickListener.owner.context
						.getContentResolver()
						.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { SongListFragment.songPaths.get(i)
										.toString() });

				File songFile = new File(SongListFragment.songPaths.get(i)
						.toString());

				// The file is deleted only when the media store reports deleted rows, and its result
				// is ignored. SongLibrary changes only then too.
				if (deleted > 0) songFile.delete();

				if (deleted > 0) {
					deletedSongs++;
					// Lookup is by title, so with duplicate titles the first entry goes. A title
					// not found gives -1, and remove then throws into the outer catch.
					int libraryIndex = SongLibrary.songNames.indexOf(SongListFragment.songNames
							.get(i).toString());
					SongLibrary.songItems.remove(libraryIndex);
					SongLibrary.mediaIds.remove(libraryIndex);
					SongLibrary.songNames.remove(libraryIndex);
					SongLibrary.songPaths.remove(libraryIndex);
					SongLibrary.songAlbums.remove(libraryIndex);
					SongLibrary.songArtists.remove(libraryIndex);
					SongLibrary.songIcons.remove(libraryIndex);

				}

			}

			// any song deleted makes the outcome a success
			if (deletedSongs <= 0) {
				Toast.makeText(parentOptions.menuClickListener.owner.context,
						parentOptions.menuClickListener.owner.owner.getResources().getString(
								R.string.delete_failed), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(parentOptions.menuClickListener.owner.context,
						parentOptions.menuClickListener.owner.owner.getResources().getString(
								R.string.delete_done), Toast.LENGTH_SHORT)
						.show();
				SongListFragment.artistNames.remove(artist.getName());

				// History rows are matched by song name, so another song with the same name is
				// removed as well.
				for (int i = 0; i < SongListFragment.songNames.size(); i++) {
					String songName = SongListFragment.songNames.get(i).toString();
					String[] selectionArgs = { songName };
					Cursor cursor = SongListFragment.database.rawQuery(
							"SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);
					if (cursor.moveToFirst()) {
						SongListFragment.database.delete("recentlyplayed",
								"songname=?", selectionArgs);
					}
					cursor.close();
				}
				for (int i = 0; i < SongListFragment.songNames.size(); i++) {
					String songName = SongListFragment.songNames.get(i).toString();
					String[] selectionArgs = { songName };
					Cursor cursor = SongListFragment.database.rawQuery(
							"SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);
					if (cursor.moveToFirst()) {
						SongListFragment.database.delete("mostplayed",
								"songname=?", selectionArgs);
					}
					cursor.close();
				}
				for (int i = 0; i < SongListFragment.songNames.size(); i++) {
					String songName = SongListFragment.songNames.get(i).toString();
					String[] selectionArgs = { songName };
					Cursor cursor = SongListFragment.database.rawQuery(
							"SELECT * FROM favourites WHERE songname=?;", selectionArgs);
					if (cursor.moveToFirst()) {
						SongListFragment.database.delete("favourites",
								"songname=?", selectionArgs);
					}
					cursor.close();
				}

				// artistItems is rebuilt from artistNames with no item highlighted, so the deleted
				// artist disappears from the list.
				SongListFragment.artistItems.clear();
				for (int i = 0; i < SongListFragment.artistNames.size(); i++) {

					SongListFragment.artistItems
							.add(new MusicItem(SongListFragment.artistNames
									.get(i).toString(), false));
				}
				parentOptions.menuClickListener.owner.notifyDataSetChanged();
				try {
					SongLibrary.songAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
			// Any failure returns before the dismiss below runs.
			return;
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
	}
}
