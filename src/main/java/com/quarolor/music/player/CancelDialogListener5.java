/*
 * Closes the save-ringtone dialog from its cancel button without sending its result message; an
 * exception from dismissing is swallowed.
 */
package com.quarolor.music.player;

import android.view.View;

final class CancelDialogListener5 implements android.view.View.OnClickListener
{
    private SaveRingtoneDialog dialog;
	
    CancelDialogListener5(SaveRingtoneDialog dialog)
    {
        this.dialog = dialog;
    }
      
    public final void onClick(View view)
    {        
        try {
		    dialog.dismiss();
		} catch (Exception e) {}
    }
}
