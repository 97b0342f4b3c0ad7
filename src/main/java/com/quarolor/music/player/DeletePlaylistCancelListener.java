/*
 * Negative-button handler for the delete-playlist confirmation opened by PlaylistActionHandler; it
 * only dismisses the dialog and ignores any exception.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class DeletePlaylistCancelListener implements DialogInterface.OnClickListener {

	DeletePlaylistCancelListener( PlaylistActionHandler owner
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
