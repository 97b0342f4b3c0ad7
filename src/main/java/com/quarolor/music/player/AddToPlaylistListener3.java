/*
 * Runs when a playlist is picked from a playlist dialog for one song. It reads the chosen
 * playlist's rows from userplaylistsongs and writes one new row, built from SongLibrary's parallel
 * lists at songIndex, only when no row has the song's name. A toast then says added or already
 * added. Any exception ends the click silently with the dialog still open.
 */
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
    /**
     * Names in the order of the dialog's rows; a view id outside this list throws and nothing is
     * written.
     */
    private final ArrayList playlistNames;
    private final Dialog dialog;
    /**
     * Position in SongLibrary's parallel name, path, album, artist and icon lists.
     */
    private final int songIndex;

    AddToPlaylistListener3(SongMenuActionHandler2 handler, ArrayList playlists, int position, Dialog playlistDialog)
    {
        host = handler;
        playlistNames = playlists;
        songIndex = position;
        dialog = playlistDialog;
    }

    public final void onClick(View view)
    {
        boolean trackExists;        
    	try {
    		int index = view.getId();
    		trackExists = false;

            Cursor playlistcursor = SongLibrary.database.rawQuery("SELECT * FROM userplaylistsongs WHERE playlistname=?", new String[] {
                    playlistNames.get(index).toString()
                });

    		if (playlistcursor.moveToFirst())
        		do {
            		// Column 2 holds the song name; the match is exact and case-sensitive, and one
            		// match marks the song as present.
            		if (SongLibrary.songNames.get(songIndex).equals(playlistcursor.getString(2))) 
                    	trackExists = true;
        		}
        		while (playlistcursor.moveToNext());    		
            else
            	trackExists = false;            
            
        	if (!trackExists) {
        		SongLibrary.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] {
                        playlistNames.get(index).toString(), SongLibrary.songNames.get(songIndex).toString(), SongLibrary.songPaths.get(songIndex).toString(), SongLibrary.songAlbums.get(songIndex).toString(), SongLibrary.songArtists.get(songIndex).toString(), 
                        SongLibrary.songIcons.get(songIndex).toString()
                    });
            	
        		// The activity and resources come through the host and parent chain starting at
        		// the handler.
        		Toast.makeText(host.parent.host.host.getActivity(), host.parent.host.host.getResources().getString(R.string.added_message), Toast.LENGTH_SHORT).show();
        		
            } else {
            	Toast.makeText(host.parent.host.host.getActivity(), host.parent.host.host.getResources().getString(R.string.already_added_message), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
    	} catch (Exception e) {
    	    return;
    	}    
    }
}
