/*
 * Acts on the song at the current row of the select page adapter's cursor. Every id case reads
 * that row, so the cursor must still point at the chosen song. searchText is reset on every call
 * and, for a rename, refilled with the song's folder path, trailing slash included. Any exception
 * outside the inner tries ends the call silently.
 */
package com.quarolor.music.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * Handles action-menu choices: 1 edits, 2 renames, 3 deletes after confirmation, and 4 sets the
 * default ringtone and opens the folder dialog. Other ids only clear searchText.
 */
final class SongActionHandler implements ActionItemSelectedListener
{
    /**
     * Package-private so the listeners built here, such as DeleteSongConfirmListener, can reach
     * the page through this handler.
     */
    final Mp3SelectPage selectPage;
    SongActionHandler(Mp3SelectPage mp3SelectPage)
    {
       this.selectPage = mp3SelectPage;
    }


    public void onItemSelected(int actionId) {
      
    try
       {
		    // Cleared first so the rename loop builds the folder path from empty, and other ids
		    // leave it empty.
		    selectPage.searchText = "";
 		    
	    switch (actionId) {
        
	    
        case 1:
          Mp3SelectPage.startEditor(selectPage);
           break;
        case 2:
        
        	try{
				final Dialog dialog = new Dialog(selectPage);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.rename_song);
				
				final EditText songRename = (EditText)dialog.findViewById(R.id.songNameRename);
				Button rename = (Button)dialog.findViewById(R.id.buttonRename);
				Button cancel = (Button)dialog.findViewById(R.id.buttonRenameCancel);
			    String songPath = this.selectPage.adapter.getCursor().getString(this.selectPage.adapter.getCursor().getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			    // For /sdcard/Music/a.mp3 the parts are "", sdcard, Music and a.mp3, so the field
			    // starts with a.mp3.
			    String[] pathParts = songPath.split("/");
			    songRename.setText(pathParts[pathParts.length-1]);
			    // Keep the folder part of the path, with a trailing slash
			    for(int j = 0;j<pathParts.length-1;j++)
			    {
			    	// Continuing that example, the loop appends "/", "sdcard/" and "Music/",
			    	// giving /sdcard/Music/.
			    	selectPage.searchText =  selectPage.searchText.concat(pathParts[j]);
			    	selectPage.searchText =  selectPage.searchText.concat("/");
			    }
			    // The rename listener gets the original full path and the text field; the cancel
			    // listener gets the dialog to close.
			    rename.setOnClickListener(new RenameSongClickListener2(this,songPath,songRename));
			    cancel.setOnClickListener(new DismissDialogListener7(this,dialog));
				dialog.show();

			} catch(Exception e){}
        	
            break;
        case 3: 
        	AlertDialog.Builder alertbox = new AlertDialog.Builder(selectPage);
        	alertbox.setTitle(selectPage.getResources().getString(R.string.delete));
            alertbox.setMessage(selectPage.getResources().getString(R.string.confirm_delete)).setCancelable(false).setPositiveButton(selectPage.getResources().getString(R.string.delete),
			  new DeleteSongConfirmListener(this)).setNegativeButton(selectPage.getResources().getString(R.string.cancelbutton),
			  new CancelDialogListener4(this));

        	AlertDialog alert = alertbox.create();
			// Set on the created dialog after the builder's setCancelable(false), so the shown
			// dialog can still be cancelled.
			alert.setCancelable(true);
			alert.show();
        
			break;
		

        case 4 :

        	try{
        		Cursor c = selectPage.adapter.getCursor();
        		String songPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));    	
        		Uri selectedUri;
				// The ringtone URI is the volume's audio content URI for this path, with the row's
				// _ID appended.
				selectedUri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(songPath), c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));


        	  RingtoneManager.setActualDefaultRingtoneUri(selectPage,
                  RingtoneManager.TYPE_RINGTONE, selectedUri);
              Bundle detailsBundle= new Bundle();
              detailsBundle.putString("Uri",selectedUri.toString());

        	  String[] proj = { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION ,MediaStore.Audio.Media.ALBUM_ID};
       	      // Looks the song up again by path. The getString indexes below follow proj order: 0
       	      // artist, 1 title, 2 album, 3 duration, 4 album id.
       	      Cursor audiocursor = Mp3SelectPage.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Audio.Media.DATA + "=?", new String[] { songPath }, null);
       	      String artistName = null,songName = null,albumName = null,songDuration = null,albumid= null;
       	      
       	    	  // With no matching row, every field stays null, and the nulls are still put into
       	    	  // the bundle.
       	    	  if (audiocursor.moveToFirst()) {
       	    		  
       	    		  songName = audiocursor.getString(1);
       	    		  albumName = audiocursor.getString(2);
       	    		  artistName = audiocursor.getString(0);
       	    		  songDuration = audiocursor.getString(3);
       	    		  albumid = audiocursor.getString(4);
       	    	  }
       	    	  audiocursor.close();
       	    	
       	    	  detailsBundle.putString("name",songName);
					detailsBundle.putString("artist",artistName);
					detailsBundle.putString("album",albumName);
					detailsBundle.putString("duration",songDuration);
					detailsBundle.putString("albumid",albumid);
					detailsBundle.putString("path", songPath);
					selectPage.startActivity(new Intent(selectPage,SelectFolderDialog.class).putExtras(detailsBundle));
				}
				catch (Exception e) 
				{
					// A failure anywhere in this case, including setting the ringtone, prints the
					// trace and skips opening SelectFolderDialog.
					e.printStackTrace();	        	    
				}
        	
				break;
		      }	     	  	   
    }catch(Exception e)
    {
    	
    }
    }

}
