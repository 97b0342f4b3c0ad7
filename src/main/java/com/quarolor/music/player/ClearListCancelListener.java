/*
 * Negative-button handler for the clear-list confirmation built by PlaylistActionHandler; it only
 * dismisses the dialog and swallows any exception.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class ClearListCancelListener implements DialogInterface.OnClickListener {

	ClearListCancelListener( PlaylistActionHandler owner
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
