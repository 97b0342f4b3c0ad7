/*
 * Closes the dialog when its button is pressed, ignoring the menu action passed to the
 * constructor.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(SongMenuAction parentAction) {
		super();
	}

	@Override	public final void onClick(final DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				}

				catch (Exception e) {
				}
			}

}
