/*
 * Closes the dialog on a button click, swallowing any exception the dismissal throws.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	
	DismissDialogListener2(SongMenuActionHandler owner) {
	}
	
	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
