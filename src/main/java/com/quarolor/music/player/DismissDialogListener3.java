/*
 * Cancel handler for a dialog: it only dismisses the dialog and swallows any exception that
 * dismiss throws.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {

    DismissDialogListener3(SongOptionsListener options) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		try
		{
			dialog.dismiss();
		}catch(Exception e)
		{
			
		}
	}
}
