/*
 * Confirms the save-ringtone dialog: sends the typed name on its result message, closes it, and
 * starts a media scan; any failure silently skips the remaining steps.
 */
package com.quarolor.music.player;

import android.media.MediaScannerConnection;
import android.view.View;

final class ConfirmClickListener2 implements android.view.View.OnClickListener
{    
    SaveRingtoneDialog dialog;
    
    ConfirmClickListener2(SaveRingtoneDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void onClick(View view)
    {        
		try{
		dialog.resultMessage.obj = dialog.nameInput.getText();
		// 3 is the index getTypeName maps to "Ringtone".
		dialog.resultMessage.arg1 = 3;
		dialog.resultMessage.sendToTarget();
		dialog.dismiss();
		dialog.scanner = new MediaScannerConnection(dialog.context, new RingtoneScanClient(this));
		dialog.scanner.connect();
		} catch (Exception e) {}
    }
}
