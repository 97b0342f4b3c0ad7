/*
 * Handles the confirm button of the new-playlist dialog. A non-empty name not yet in userplaylist
 * gets a userplaylist row, plus a userplaylistsongs row for the song at songIndex built from
 * SongLibrary's parallel lists. Then a PlaylistLoadTask starts and both the naming dialog and the
 * song menu close. An empty or taken name only shows a toast, leaving the dialog open to try
 * again.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

final class CreatePlaylistListener2 implements android.view.View.OnClickListener
{
    private final int songIndex;
    private final EditText nameField;
    private final Dialog dialog;
    private NewPlaylistDialogListener2 owner;
    /**
     * Song menu dialog beneath the naming dialog; it is closed together with it after a successful
     * create.
     */
    private final Dialog parentDialog;

    CreatePlaylistListener2(NewPlaylistDialogListener2 opener, EditText nameInput, int index, Dialog namingDialog, Dialog menuDialog)
    {
        owner = opener;
        nameField = nameInput;
        songIndex = index;
        dialog = namingDialog;
        parentDialog = menuDialog;
    }

    public final void onClick(View view)
    {    	
        try {
    	   if (nameField.getText().toString().length() > 0) {
    	       ArrayList<String> playlistNames = new ArrayList<String>();

    	       // Column 1 holds each playlist's name; with no rows the list stays empty and any
    	       // name counts as new.
    	       Cursor cursor = SongLibrary.database.rawQuery("SELECT * FROM userplaylist;", null);

    	       if (cursor.moveToFirst()) {
    	           do
    	               playlistNames.add(cursor.getString(1));
    	           while (cursor.moveToNext());
    	           cursor.close();
    	       }
				   
    	       // Exact, case-sensitive comparison, e.g. "Rock" and "rock" count as different
    	       // playlists.
    	       if (!playlistNames.contains(nameField.getText().toString())) { 					
    	           SongLibrary.database.execSQL("INSERT INTO userplaylist(playlistname) VALUES (?);", new String[] {
    	               nameField.getText().toString()
    	           });

    	           SongLibrary.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] {
    	               nameField.getText().toString(), SongLibrary.songNames.get(songIndex).toString(), SongLibrary.songPaths.get(songIndex).toString(), SongLibrary.songAlbums.get(songIndex).toString(), SongLibrary.songArtists.get(songIndex).toString(), 
    	               SongLibrary.songIcons.get(songIndex).toString()
    	           });
				   
    	           Toast.makeText(owner.host.parent.host.host.getActivity(), owner.host.parent.host.host.getResources().getString(R.string.added_message), Toast.LENGTH_SHORT).show();

    	           (new PlaylistLoadTask()).execute();
    	           // Reached only after both inserts; an earlier exception returns through the
    	           // catch with both dialogs still open.
    	           dialog.dismiss();
    	           parentDialog.dismiss();
				  
    	       } else {
			   	   String exists = owner.host.parent.host.host.getResources().getString(R.string.playlist_exists_message);
    	           // The message reads as the typed name, a space, then the localized exists text.
    	           Toast.makeText(owner.host.parent.host.host.getActivity(), nameField.getText().toString() + " " + exists, Toast.LENGTH_SHORT).show();
    	       }        
    	   } else {
		   	   String noname = owner.host.parent.host.host.getResources().getString(R.string.noname_message);  
    	       Toast.makeText(owner.host.parent.host.host.getActivity(), noname, Toast.LENGTH_SHORT).show();
    	   }        
	 	} catch (Exception e) {
	 	    return;
	 	}    	
    }
}
