/*
 * Closes the new-playlist naming dialog from its cancel button, leaving the song menu dialog
 * beneath it open.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener2 implements android.view.View.OnClickListener
{ 
    private final Dialog dialog;
       
    CancelClickListener2(NewPlaylistDialogListener2 newplaylistdialoglistener2, Dialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View view)
    {    	
		dialog.dismiss();
    }
}
