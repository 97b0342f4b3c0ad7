/*
 * Closes the given dialog on click; any exception from dismiss is swallowed, and the owner
 * argument is not stored.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener7 implements View.OnClickListener {

	private final Dialog dialog;

	DismissDialogListener7(SongActionHandler owner, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		try {

			dialog.dismiss();

		} catch (Exception e) {
		}
	}
}
