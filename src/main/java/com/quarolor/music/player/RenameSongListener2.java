/*
 * Handles the rename dialog's confirm button. It renames the song's file and replaces the song's
 * media store row with one carrying the new title and path. It rewrites the name and path in the
 * recentlyplayed, mostplayed and favourites tables, in the saved current song and in the saved
 * queue. Last it updates SongLibrary's name and path lists and the song's row item, refreshes the
 * list and closes the dialog. The steps run in this order, and a failure partway leaves the
 * earlier ones done.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class RenameSongListener2 implements View.OnClickListener
{
    private SongMenuActionHandler2 host;
    private final Dialog dialog;
    private final EditText nameField;
    /**
     * Its name is the old title, used to find the song and the stored rows to rewrite.
     */
    private final MusicItem songItem;

    RenameSongListener2(SongMenuActionHandler2 handler, EditText nameInput, MusicItem song, Dialog renameDialog)
    {
        host = handler;
        nameField = nameInput;
        songItem = song;
        dialog = renameDialog;
    }

    public final void onClick(View view)
    {        
        // An empty name does nothing and leaves the dialog open.
        if (nameField.getText().length() > 0) {
			// Looked up by old title; with repeated titles the first match is renamed.
			int songIndex = SongLibrary.songNames.indexOf(songItem.getName());	
						
			// The old name is replaced in the file name only, e.g.
			// "/sdcard/Music/01 Old.mp3" renamed to "New" becomes "/sdcard/Music/01 New.mp3".
			File oldFile = new File(SongLibrary.songPaths.get(songIndex).toString());
			// replace changes every occurrence of the old title in the file name, e.g. title "A"
			// in "A - A.mp3" renamed to "B" gives "B - B.mp3"; a file name without the title keeps
			// its name.
			File newFile = new File(oldFile.getParent(), oldFile.getName().replace(SongLibrary.songNames.get(songIndex).toString(),nameField.getText().toString()));
			
			// The file moves first. A name another file in the folder has, or a failed move,
			// changes nothing else and leaves the dialog open; a missing old file is not moved.
			if (newFile.exists() && !newFile.getPath().equalsIgnoreCase(oldFile.getPath())) {
				Toast.makeText(host.parent.host.context, nameField.getText().toString() + "  " + host.parent.host.context.getResources().getString(R.string.tonealreadyexext_strings), Toast.LENGTH_LONG).show();
				return;
			}
			if (oldFile.exists() && !oldFile.renameTo(newFile)) {
				return;
			}
			
			// Drop the old media store entry and register the song again under its new name and path
			ContentResolver contentResolver = host.parent.host.context.getContentResolver();
			String whereClause = MediaStore.MediaColumns.DATA + "=?";
			// The old row's length is carried into the new row.
			Cursor durationCursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.DURATION }, whereClause, new String[] { oldFile.getPath() }, null);
			// null when the media store has no row for the old path; the new row then stores a
			// null duration.
			String duration = durationCursor.moveToFirst() ? durationCursor.getString(0) : null;
			durationCursor.close();
			// songPaths still holds the old path here, since it changes only near the end.
			contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, whereClause, new String[] {
				SongLibrary.songPaths.get(songIndex).toString()
			});
			
			
			ContentValues contentValues = new ContentValues(7);
			long current = System.currentTimeMillis();
			String mimeType = "audio/mp3";
			String songPath = newFile.getPath();
			contentValues.put(MediaStore.Audio.Media.TITLE, nameField.getText().toString());			
			// Seconds, not milliseconds, e.g. current 5,250 gives 5.
			contentValues.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current/1000));
			contentValues.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
			contentValues.put(MediaStore.Audio.Media.DATA, songPath);
			
			contentValues.put(MediaStore.Audio.Media.ALBUM, SongLibrary.songAlbums.get(songIndex).toString());
					
			contentValues.put(MediaStore.Audio.Media.DURATION, duration);


			contentValues.put(MediaStore.Audio.Media.ALBUM, SongLibrary.songAlbums.get(songIndex).toString());
			// The new row's URI is what the scan broadcast names.
			Uri newUri = host.parent.host.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,contentValues);
			host.parent.host.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
			
						
			try {	
				String[] selectionArgs = {
				    				
					songItem.getName()
				};
					    


				// selectionArgs holds the old title; matching rows in recentlyplayed, mostplayed and
				// favourites all get the new name and path.
				Cursor recentCursor = SongLibrary.database.rawQuery("SELECT * FROM recentlyplayed WHERE songname=?;", selectionArgs);

				// The SELECT only tests for a match; update then rewrites every row with the old
				// title.
				if (recentCursor.moveToFirst()) {
				    ContentValues values = new ContentValues();
				    values.put("songname", nameField.getText().toString());
				    values.put("songpath", songPath);

						
				    SongLibrary.database.update("recentlyplayed", values, "songname=?", selectionArgs);
				}
				recentCursor.close();	
				
							

				Cursor mostPlayedCursor = SongLibrary.database.rawQuery("SELECT * FROM mostplayed WHERE songname=?;", selectionArgs);

				if (mostPlayedCursor.moveToFirst()) {
				    ContentValues values = new ContentValues();
				    values.put("songname", nameField.getText().toString());
				    values.put("songpath", songPath);

						
				    SongLibrary.database.update("mostplayed", values, "songname=?", selectionArgs);
				}
				mostPlayedCursor.close();
				
							

				Cursor favouritesCursor = SongLibrary.database.rawQuery("SELECT * FROM favourites WHERE songname=?;", selectionArgs);

				if (favouritesCursor.moveToFirst()) {
				    ContentValues values = new ContentValues();
				    values.put("songname", nameField.getText().toString());
				    values.put("songpath", songPath);

						
				    SongLibrary.database.update("favourites", values, "songname=?", selectionArgs);
				}
				favouritesCursor.close();
				
		        // Computed while songNames still holds the old title; true only when the player is
		        // playing and the saved song is this one.
		        boolean isPlaying = (MediaPlayerService.mediaPlayer!=null) && MediaPlayerService.mediaPlayer.isPlaying() && 
	            SongLibrary.prefs.getString("songsName", "").equals(SongLibrary.songNames.get(songIndex).toString());
	       
							

				// When the saved current song is this one, its saved name and path follow the
				// rename and the now-playing bar shows the new title.
				if (SongLibrary.prefs.getString("songsName", "").equals(songItem.getName())) {
				    SongLibrary.prefsEditor.putString("songsName", nameField.getText().toString()).commit();
				    SongLibrary.prefsEditor.putString("songsPath", songPath).commit();
						
								
								
	                // The name just saved is non-empty, so the else branch runs and shows it.
	                if (SongLibrary.prefs.getString("songsName", "").equals("")) {
	                	MainActivity.nowPlayingLayout.setVisibility(View.GONE);
	                }
	                else {
	                	MainActivity.nowPlayingLayout.setVisibility(View.VISIBLE);
	                	MainActivity.nowPlayingTitle.setText(SongLibrary.prefs.getString("songsName", ""));
	                }
				}
			try {
			// Every queue entry holding the old title is rewritten, wherever it stands in the
			// queue; failures here are ignored.
			for (int q = 0; q < SongLibrary.prefs.getInt("size", 0); q++) {
				// Keys run from songname_0 to songname_(size-1), e.g. size 3 checks songname_0,
				// songname_1 and songname_2; the path under the same number changes too.
				if (songItem.getName().equals(SongLibrary.prefs.getString("songname_"+q,""))) {
				SongLibrary.prefsEditor.putString("songname_"+q, nameField.getText().toString()).commit();
				SongLibrary.prefsEditor.putString("songpath_"+q, songPath).commit();
									
	                    	
				}
			}

			}catch(Exception err)
			{
			}
	        // The library lists change last, so every lookup above still saw the old title and
	        // path.
	        SongLibrary.songNames.set(songIndex, nameField.getText().toString());
	        SongLibrary.songPaths.set(songIndex, songPath);
				 

				SongLibrary.songItems.set(songIndex, new MusicItem(SongLibrary.songNames.get(songIndex).toString(), isPlaying));
						
				// Any exception in this block skips the refresh and the close, leaving the dialog
				// open.
				SongLibrary.songAdapter.notifyDataSetChanged();
					
				    dialog.dismiss();
					    
	            
	        }
	        catch (Exception ex) {
	        }
        } 
       
           
    }
}
