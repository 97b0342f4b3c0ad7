/*
 * Carries out a confirmed song deletion when the dialog's delete button is pressed. It removes the
 * song's MediaStore row by file path and, only when a row went, the file itself. It then drops the
 * song from the SongLibrary and InnerSongsDisplay parallel lists, from the recentlyplayed,
 * mostplayed and favourites tables, and from the saved last-song and queue preferences. Afterwards
 * it updates the now-playing bar, stops any playback, rebuilds the displayed items and notifies
 * both adapters. One index found by name is used across several lists, so those lists must share
 * one order.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Holds the song chosen for deletion and the menu action that opened the dialog; through
 * parentAction.host.owner it reaches the context, activity, preferences editor and now-playing
 * bar.
 */
final class DeleteSongListener2 implements DialogInterface.OnClickListener {

	private SongMenuAction parentAction;
	private final MusicItem song;

	DeleteSongListener2(SongMenuAction parentAction, MusicItem song) {
		super();
		this.parentAction = parentAction;
		this.song = song;
	}

	/**
	 * The which argument is ignored. An exception anywhere before the refresh makes the handler
	 * return without dismissing the dialog; a normal run dismisses it at the end.
	 */
	@Override	public final void onClick(final DialogInterface dialog, int which) {

			try {

			// A name not shown gives -1; the get(-1) on the next statement then throws, and the
			// outer catch returns with nothing changed.
			int songIndex = InnerSongsDisplay.songNames.indexOf(song.getName());

			// Deleting the audio file from the media store and the storage

			int deletedRows = parentAction.host.owner.context.getContentResolver().delete(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Media.DATA + "=?", new String[]
							{ InnerSongsDisplay.songPaths.get(songIndex).toString() });
			// The file is removed only after the store gave up its row, so a failed store delete
			// leaves the file on disk; the result of File.delete is not read.
			if (deletedRows > 0) new File(InnerSongsDisplay.songPaths.get(songIndex).toString()).delete();

			// Zero rows means no store entry matched the path; only an error toast is shown, and
			// no list, table or preference changes.
			if (deletedRows <= 0) {

				Toast.makeText(parentAction.host.owner.context, parentAction.host.owner.activity.getResources().getString(R.string.deletesongerror),
							Toast.LENGTH_SHORT).show();

			}

			else {

				{ // Remove the audio from SongLibrary

					// If the title is not in SongLibrary, remove(-1) throws. The outer catch then
					// returns before the lists below are changed.
					int libraryIndex = SongLibrary.songNames.indexOf(song.getName());
					// The seven SongLibrary lists are parallel, so the same index is removed from
					// each; skipping one would put every later entry out of step.
					SongLibrary.songItems.remove(libraryIndex);
					SongLibrary.songNames.remove(libraryIndex);
					SongLibrary.songPaths.remove(libraryIndex);
					SongLibrary.songAlbums.remove(libraryIndex);
					SongLibrary.songArtists.remove(libraryIndex);
					SongLibrary.songIcons.remove(libraryIndex);
					SongLibrary.mediaIds.remove(libraryIndex);
					Toast.makeText(
									parentAction.host.owner.context,
									parentAction.host.owner.activity.getResources().getQuantityString(R.plurals.deletesongconfirmation,
											1, 1), Toast.LENGTH_SHORT).show();

				}

				// Removing it from the arrays

				InnerSongsDisplay.songNames.remove(songIndex);
				// With songNames already shortened, the other four display lists lose the same
				// index; songItems is rebuilt from songNames at the end instead.
				InnerSongsDisplay.songPaths.remove(songIndex);
				InnerSongsDisplay.songAlbums.remove(songIndex);
				InnerSongsDisplay.songArtists.remove(songIndex);
				InnerSongsDisplay.songIcons.remove(songIndex);

				{ // Checking if the audio is saved in the database tables.

					Cursor cursor;
					// Each history table is probed by song name and then cleared of every row with
					// that name, so all rows with this title go.
					cursor = InnerSongsDisplay.database
							.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", new String[]
									{ song.getName() });

					if (cursor.moveToFirst()) {

						InnerSongsDisplay.database.delete("recentlyplayed", "songname=?", new String[]
								{ song.getName() });

					}

					cursor.close();

					Cursor mostPlayedCursor;
					mostPlayedCursor = InnerSongsDisplay.database
							.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", new String[]
									{ song.getName() });

					if (mostPlayedCursor.moveToFirst()) {

						InnerSongsDisplay.database.delete("mostplayed", "songname=?", new String[]
								{ song.getName() });

					}

					mostPlayedCursor.close();

					Cursor favouritesCursor;
					favouritesCursor = InnerSongsDisplay.database
							.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[]
									{ song.getName() });

					if (favouritesCursor.moveToFirst()) {

						InnerSongsDisplay.database.delete("favourites", "songname=?", new String[]
								{ song.getName() });

					}

					favouritesCursor.close();

				}

				{

					// This block has its own catch, so a failure in preference or playback
					// handling is printed and the list refresh below still runs.
					try {

						// Removing the audio from the last song location if it
						// is that track

						if (parentAction.host.owner.activity.playerPreferences.getString("songsName", "").equals(song.getName())) {

							// The lists have already lost the song here, so size is the count
							// left; an empty list clears the saved song instead.
							if (InnerSongsDisplay.songNames.size() > 0) {

								// After removal, songIndex points to the song that moved up
								// into the deleted slot. The test is true only when songIndex
								// < size. For example, deleting index 4 of 5 leaves size 4 and
								// falls back to index 0.
								if (songIndex <= InnerSongsDisplay.songNames.size()
										&& InnerSongsDisplay.songNames.size() != songIndex) {

									parentAction.host.owner.activity.preferencesEditor.putString(
													"songsName",
											InnerSongsDisplay.songNames.get(songIndex).toString()).commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
													"songsPath",
											InnerSongsDisplay.songPaths.get(songIndex).toString()).commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
													"songsAlbum",
											InnerSongsDisplay.songAlbums.get(songIndex).toString()).commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
													"songsArtist",
											InnerSongsDisplay.songArtists.get(songIndex).toString()).commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
													"songsIcon",
											InnerSongsDisplay.songIcons.get(songIndex).toString()).commit();

									// position records the replacement's index in the shortened
									// lists.
									parentAction.host.owner.activity.preferencesEditor.putInt("position", songIndex).commit();
								}

								else {

									parentAction.host.owner.activity.preferencesEditor.putString(
											"songsName", InnerSongsDisplay.songNames.get(0).toString()).commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
													"songsPath",
											InnerSongsDisplay.songPaths.get(0).toString()).commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
											"songsAlbum", InnerSongsDisplay.songAlbums.get(0).toString())
									.commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
													"songsArtist",
											InnerSongsDisplay.songArtists.get(0).toString()).commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
											"songsIcon", InnerSongsDisplay.songIcons.get(0).toString())
									.commit();

									parentAction.host.owner.activity.preferencesEditor.putInt("position", 0).commit();
								}
							}

							else {

								// With no songs left, every saved last-song field becomes empty,
								// which hides the now-playing bar below.
								parentAction.host.owner.activity.preferencesEditor.putString("songsName", "").commit();

								parentAction.host.owner.activity.preferencesEditor.putString("songsPath", "").commit();

								parentAction.host.owner.activity.preferencesEditor.putString("songsAlbum", "").commit();

								parentAction.host.owner.activity.preferencesEditor.putString("songsArtist", "")
										.commit();

								parentAction.host.owner.activity.preferencesEditor.putString("songsIcon", "").commit();

								parentAction.host.owner.activity.preferencesEditor.putInt("position", 0).commit();
							}

						}

						try {

							// size is the stored queue length, 0 when absent; queue entries live
							// under keys suffixed _0 up to _size-1.
							int queueSize = parentAction.host.owner.activity.playerPreferences.getInt("size", 0);

							for (int k = 0; k < queueSize; k++) {

								if (song.getName().equals(
										parentAction.host.owner.activity.playerPreferences.getString("songname_"
												+ k, ""))) {

									// Matching slots are blanked in place and size is left
									// unchanged, so later slots keep their numbers.
									parentAction.host.owner.activity.preferencesEditor.putString(
											"songname_" + k, "").commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
											"songpath_" + k, "").commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
											"albumnamearray_" + k, "").commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
											"artistnamearray_" + k, "").commit();

									parentAction.host.owner.activity.preferencesEditor.putString(
											"finalalbumid_" + k, "").commit();
								}

							}
						}

						catch (Exception e) {
						}

						// The bar shows the saved title, which may now be the replacement chosen
						// above, and is hidden when that title is empty.
						if (!parentAction.host.owner.activity.playerPreferences.getString("songsName", "").equals(
								"")) {

							parentAction.host.owner.activity.nowPlayingBar.setVisibility(View.VISIBLE);
							InnerSongsDisplay.nowPlayingTitle.setText(parentAction.host.owner.activity.playerPreferences.getString(
									"songsName", ""));

						}

						else {

							parentAction.host.owner.activity.nowPlayingBar.setVisibility(View.GONE);
						}

						// Any playback in progress is stopped, whichever song it is, and the
						// button is reset to its play icon.
						if (MediaPlayerService.mediaPlayer != null) {

							if (MediaPlayerService.mediaPlayer.isPlaying()) {
								parentAction.host.owner.activity.stopService(new Intent(parentAction.host.owner.activity,
										MediaPlayerService.class));
								InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.ic_play);
							}

						}
					}

					catch (Exception e) {
						e.printStackTrace();
					}

				}

				{ // Refreshing the list

					// songItems is cleared and rebuilt from songNames, each entry as a MusicItem
					// with false, so it matches the shortened lists before both adapters redraw.
					InnerSongsDisplay.songItems.clear();
					for (int m = 0; m < InnerSongsDisplay.songNames.size(); m++) {

						InnerSongsDisplay.songItems.add(new MusicItem(InnerSongsDisplay.songNames.get(m).toString(), false));

					}

					SongLibrary.songAdapter.notifyDataSetChanged();

					InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
				}

			}

			}

			catch (Exception e) {
				// Returning here skips the dismiss call below.
				return;
			}

			try {

			// Reached after a normal run, including the path that only showed the error toast.
			dialog.dismiss();

			}

			catch (Exception e) {

			}
	}

}
