/*
 * Cancel handler for the new-playlist dialog: dismisses only that dialog and leaves the dialog
 * that opened it on screen.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener2 implements OnClickListener {

	private final Dialog dialog;

	DismissClickListener2(AddPlaylistDialogOpener owner, Dialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
