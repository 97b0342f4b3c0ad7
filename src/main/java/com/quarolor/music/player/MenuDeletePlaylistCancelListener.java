/*
 * Negative-button handler for MenuActionHandler's delete-playlist dialog; dismissing the dialog is
 * all it does, and exceptions are ignored.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class MenuDeletePlaylistCancelListener implements DialogInterface.OnClickListener {

	MenuDeletePlaylistCancelListener( MenuActionHandler owner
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
