/*
 * Dismisses whichever dialog it is attached to on any button click; an exception from dismiss is
 * caught and dropped.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class CancelDialogListener4 implements DialogInterface.OnClickListener
{
    CancelDialogListener4 (SongActionHandler handler){}

		
		  public void onClick(DialogInterface dialog, int whichButton) {
			  try{
			  dialog.dismiss();   
			  } catch(Exception e){}
		  }
       
}
