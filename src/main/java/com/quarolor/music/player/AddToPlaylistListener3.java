package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

// Adds the song to the playlist whose index is the clicked view's id, unless it is already
// there, then dismisses the dialog.

final class AddToPlaylistListener3 implements View.OnClickListener
{
    private SongMenuActionHandler2 host;
    private final ArrayList playlistNames;
    private final Dialog dialog;
    private final int songIndex;

    AddToPlaylistListener3(SongMenuActionHandler2 actionHandler2, ArrayList arraylist, int i, Dialog dialog1)
    {
        host = actionHandler2;
        playlistNames = arraylist;
        songIndex = i;
        dialog = dialog1;
    }

    public final void onClick(View view)
    {
        boolean trackExists;        
    	try {
    		// The clicked view's id is used as the index into playlistNames, so ids must follow
    		// the list order.
    		int index = view.getId();
    		trackExists = false;

            Cursor playlistcursor = SongLibrary.database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?", new String[] {
                    playlistNames.get(index).toString()
                });

    		if (playlistcursor.moveToFirst())
        		do {
            		// Column 2 of each row is compared with the song's name; any match marks the
            		// song as already present.
            		if (((String)SongLibrary.songNames.get(songIndex)).toString().equals(playlistcursor.getString(2))) 
                    	trackExists = true;
        		}
        		while (playlistcursor.moveToNext());    		
            else
            	trackExists = false;            
            
        	// The new row copies name, path, album, artist and icon from the library lists at
        	// songIndex.
        	if (!trackExists) {
        		SongLibrary.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] {
                        playlistNames.get(index).toString(), ((String) SongLibrary.songNames.get(songIndex)).toString(), ((String) SongLibrary.songPaths.get(songIndex)).toString(), ((String) SongLibrary.songAlbums.get(songIndex)).toString(), ((String) SongLibrary.songArtists.get(songIndex)).toString(), 
                        ((String) SongLibrary.songIcons.get(songIndex)).toString()
                    });
            	
        		Toast.makeText(host.parent.host.host.getActivity(), host.parent.host.host.getResources().getString(R.string.added_message), Toast.LENGTH_SHORT).show();
        		
            } else {
            	Toast.makeText(host.parent.host.host.getActivity(), host.parent.host.host.getResources().getString(R.string.already_added_message), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
    	} catch (Exception e) {
    	    // Any failure returns without a message and leaves the dialog open.
    	    return;
    	}    
    }
}
