/*
 * Removes one artist's songs when a dialog button is clicked. It copies the artist's songs out of
 * SongLibrary's parallel lists into SongListFragment's static lists, then deletes each song from
 * the media store by file path. A song whose row was deleted also loses its file and its
 * SongLibrary entries. If any song was deleted, the artist is dropped, the songs' rows are cleared
 * from three history tables, artistItems is rebuilt and both adapters are refreshed; otherwise an
 * error toast is shown.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes every song whose artist equals this item's name from the media store, the file
 * system, the in-memory lists and the three play-history tables.
 */
final class DeleteSongsListener implements DialogInterface.OnClickListener {
	
	/**
	 * Only its name is used, compared with equals against each entry of SongLibrary.songArtists.
	 */
	private final MusicItem artist;	
	private SongMenuActionHandler owner;
	
	DeleteSongsListener(SongMenuActionHandler owner, MusicItem artist) {
		this.owner = owner;
		this.artist = artist;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int deletedRows = 0;
		// Songs whose media store row was deleted; the outcome rests on this, not on the last song.
		int deletedSongs = 0;
		try {
			// These static lists are refilled for this artist alone, and the history-table loops
			// below walk them again by song name.
			SongListFragment.songNames.clear();
			SongListFragment.songIcons.clear();
			SongListFragment.songArtists.clear();
			SongListFragment.songAlbums.clear();
			SongListFragment.songIndexes.clear();
			SongListFragment.songPaths.clear();
			
			// The SongLibrary lists are parallel, so one index i picks the same song from each.
			// songIndexes keeps that original position as text.
			for(int i = 0; i < SongLibrary.songNames.size(); i++){
				if(artist.getName().equals(SongLibrary.songArtists.get(i))){
					SongListFragment.songNames.add(SongLibrary.songNames.get(i));
					SongListFragment.songPaths.add(SongLibrary.songPaths.get(i));	
					SongListFragment.songIcons.add(SongLibrary.songIcons.get(i));
					SongListFragment.songArtists.add(SongLibrary.songArtists.get(i));
					SongListFragment.songAlbums.add(SongLibrary.songAlbums.get(i));
					SongListFragment.songIndexes.add(String.valueOf(i));
				}
			}
			
			// Any song deleted makes the outcome a success
			for(int j = 0; j < SongListFragment.songNames.size(); j++){
				// The row is matched on its DATA column, the file path. A match returns 1, so the
				// file is deleted and the lists shrink; 0 leaves both untouched.
				deletedRows = owner.parent.owner.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{SongListFragment.songPaths.get(j).toString()});
				File file = new File(SongListFragment.songPaths.get(j).toString());
				if(deletedRows > 0) file.delete();
				if(deletedRows > 0) {
					deletedSongs++;
					// The position is looked up again by name because each removal shifts later
					// songs. With matches at 2 and 5, once 2 is removed the second song sits at 4,
					// not 5. All seven lists drop that same index so they stay parallel.
					int index = SongLibrary.songNames.indexOf(SongListFragment.songNames.get(j).toString());
					SongLibrary.songItems.remove(index);
					SongLibrary.mediaIds.remove(index);
					SongLibrary.songNames.remove(index);
					SongLibrary.songPaths.remove(index);
					SongLibrary.songAlbums.remove(index);
					SongLibrary.songArtists.remove(index);
					SongLibrary.songIcons.remove(index);
				}
			}
			
				
			if(deletedSongs > 0) {
				Toast.makeText(owner.parent.owner.context, owner.parent.owner.owner.getResources().getString(R.string.delete_song_end), Toast.LENGTH_SHORT).show();
				SongListFragment.artistNames.remove(artist.getName());
				for(int j = 0; j < SongListFragment.songNames.size(); j++) {
					String selectionArgs[] = {SongListFragment.songNames.get(j).toString()};
					// Each table is queried first and only deleted from when a row exists; the
					// cursor is closed on every pass.
					Cursor cursor = SongListFragment.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);
					if(cursor.moveToFirst()) {
						SongListFragment.database.delete("recentlyplayed", "songname=?", selectionArgs);
					}
					cursor.close();
				}
					
				for(int j = 0; j < SongListFragment.songNames.size(); j++) {
					String selectionArgs[] = {SongListFragment.songNames.get(j).toString()};
					Cursor cursor = SongListFragment.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);
					if(cursor.moveToFirst()) {
						SongListFragment.database.delete("mostplayed", "songname=?", selectionArgs);
					}
					cursor.close();
				}
			
				for(int j = 0; j < SongListFragment.songNames.size(); j++) {
					String selectionArgs[] = {SongListFragment.songNames.get(j).toString()};
					Cursor cursor = SongListFragment.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", selectionArgs);
					if(cursor.moveToFirst()) {
						SongListFragment.database.delete("favourites", "songname=?", selectionArgs);
					}
					cursor.close();
				}	
				// Rebuilt from artistNames so the removed artist no longer appears.
				SongListFragment.artistItems.clear();
				for (int i = 0; i < SongListFragment.artistNames.size(); i++) {
					SongListFragment.artistItems.add(new MusicItem(SongListFragment.artistNames.get(i).toString(), false));
				}
				owner.parent.owner.notifyDataSetChanged();
			} else {
				Toast.makeText(owner.parent.owner.context, owner.parent.owner.owner.getResources().getString(R.string.delete_song_error), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// An exception anywhere above ends the method here, skipping the song adapter refresh
			// and the dismissal below.
			return;
		}
		
		if(deletedSongs > 0) {
			try {
				SongLibrary.songAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				
			}
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
			
		}
	}
}
