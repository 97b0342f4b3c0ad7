/*
 * Dismisses the dialog whatever button was pressed, ignoring any exception; the constructor
 * argument is not stored.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(SongLongClickMenuHandler songLongClickMenuHandler) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
