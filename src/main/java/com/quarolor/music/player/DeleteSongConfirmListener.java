/*
 * Confirm action that deletes the song on the row the select page's adapter cursor points at. It
 * removes the matching media-store entry by path, then deletes the file. On success it shows a
 * one-item deleted toast, reopens Mp3SelectPage and closes the current page; otherwise it shows
 * the save_error toast. An exception anywhere skips the remaining steps, including the dialog
 * dismiss.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

final class DeleteSongConfirmListener implements DialogInterface.OnClickListener
{
    
	private SongActionHandler actionHandler;
	DeleteSongConfirmListener(SongActionHandler songActionHandler){
				actionHandler = songActionHandler;}

		 
		
		  public void onClick(DialogInterface dialog, int whichButton) {
		   
		  try{  
    	  
		    // The path comes from the DATA column of the current cursor row, so the cursor must
		    // still be on the chosen song.
		    String songPath = actionHandler.selectPage.adapter.getCursor().getString(actionHandler.selectPage.adapter.getCursor().getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
		    File file = new File(songPath);
		    actionHandler.selectPage.getApplicationContext().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		    MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
            if(file.delete()){
            	   	    
        	    Toast.makeText(actionHandler.selectPage.getApplicationContext(),actionHandler.selectPage.getResources().getQuantityString(R.plurals.deleted_series, 1, 1), Toast.LENGTH_SHORT).show();
        	    // Starts a fresh select page with ACTION_GET_CONTENT, and the finish below closes
        	    // the current one.
        	    Intent refresh = new Intent(actionHandler.selectPage, Mp3SelectPage.class);
        	    refresh.setAction(Intent.ACTION_GET_CONTENT);
        	    actionHandler.selectPage.startActivity(refresh);
        	    actionHandler.selectPage.finish();
            }
		    else
		    	Toast.makeText(actionHandler.selectPage.getApplicationContext(), actionHandler.selectPage.getResources().getString(R.string.save_error), Toast.LENGTH_SHORT).show();

	    	    dialog.dismiss();   
		    
		    } catch(Exception e){}
        
		 
		
		  }
    
}
