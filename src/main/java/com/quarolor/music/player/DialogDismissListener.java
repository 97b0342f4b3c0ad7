/*
 * Click handler that dismisses the dialog it was built with; PlaylistDialogOpener uses it as the
 * name prompt's cancel button.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogDismissListener(PlaylistDialogOpener parent, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
