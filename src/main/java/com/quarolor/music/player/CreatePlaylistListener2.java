package com.quarolor.music.player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Handles the confirm button of the new-playlist dialog: creates the playlist, adds the song to it
 * and closes both dialogs.
 */
final class CreatePlaylistListener2 implements android.view.View.OnClickListener
{
    private final int songIndex;
    private final EditText nameField;
    private final Dialog dialog;
    private NewPlaylistDialogListener2 owner;
    private final Dialog parentDialog;

    CreatePlaylistListener2(NewPlaylistDialogListener2 owner1, EditText edittext, int i, Dialog dialog1, Dialog dialog2)
    {
        owner = owner1;
        nameField = edittext;
        songIndex = i;
        dialog = dialog1;
        parentDialog = dialog2;
    }

    public final void onClick(View view)
    {    	
        try {
    	   if (nameField.getText().toString().length() > 0) {
    	       ArrayList<String> playlistNames = new ArrayList<String>();

    	       // Column 1 of userplaylist is read as the playlist name.
    	       Cursor namecursor = SongLibrary.database.rawQuery("SELECT * FROM userplaylist;", null);

    	       if (namecursor.moveToFirst()) {
    	           do
    	               playlistNames.add(namecursor.getString(1));
    	           while (namecursor.moveToNext());
    	           namecursor.close();
    	       }
				   
    	       // The duplicate check is exact and case-sensitive, and the typed text is used
    	       // untrimmed.
    	       if (!playlistNames.contains(nameField.getText().toString())) { 					
    	           // The playlist row is written before its first song row.
    	           SongLibrary.database.execSQL("INSERT INTO userplaylist(playlistname) VALUES (?);", new String[] {
    	               nameField.getText().toString()
    	           });

    	           SongLibrary.database.execSQL("INSERT INTO userplaylistsongs(playlistname,songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?,?);", new String[] {
    	               nameField.getText().toString(), ((String)SongLibrary.songNames.get(songIndex)).toString(), ((String)SongLibrary.songPaths.get(songIndex)).toString(), ((String)SongLibrary.songAlbums.get(songIndex)).toString(), ((String)SongLibrary.songArtists.get(songIndex)).toString(), 
    	               ((String)SongLibrary.songIcons.get(songIndex)).toString()
    	           });
				   
    	           Toast.makeText(owner.host.parent.host.host.getActivity(), owner.host.parent.host.host.getResources().getString(R.string.added_message), Toast.LENGTH_SHORT).show();

    	           (new PlaylistLoadTask()).execute();
    	           // Both dialogs close only after both inserts have succeeded and the reload task
    	           // has started.
    	           dialog.dismiss();
    	           parentDialog.dismiss();
				  
    	       } else {
			   	   // A taken name leaves the dialog open so another can be typed.
			   	   String exists = owner.host.parent.host.host.getResources().getString(R.string.playlist_exists_message);
    	           CharSequence charSequence = nameField.getText().toString() + " " + exists;
    	           Toast.makeText(owner.host.parent.host.host.getActivity(), charSequence, Toast.LENGTH_SHORT).show();
    	       }        
    	   } else {
		   	   String noname = owner.host.parent.host.host.getResources().getString(R.string.noname_message);  
    	       CharSequence charSequence1 = noname;
    	       Toast.makeText(owner.host.parent.host.host.getActivity(), charSequence1, Toast.LENGTH_SHORT).show();
    	   }        
	 	} catch (Exception e) {
	 	    // Errors are swallowed and both dialogs stay open.
	 	    return;
	 	}    	
    }
}
