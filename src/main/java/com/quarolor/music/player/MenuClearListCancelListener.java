/*
 * Negative-button handler for the clear-list dialog built by MenuActionHandler; it dismisses the
 * dialog and swallows any exception.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class MenuClearListCancelListener implements DialogInterface.OnClickListener {

	MenuClearListCancelListener( MenuActionHandler owner
			) {

	}
	
	@Override
	public final void onClick( DialogInterface dialog, int id ) {
		
		try {

			dialog.dismiss();

		} catch ( Exception ex ) {
			
		}

	}

}
