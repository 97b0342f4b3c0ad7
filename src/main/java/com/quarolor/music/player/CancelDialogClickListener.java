/*
 * Closes the new-playlist dialog when its cancel button is tapped, by dismissing the Dialog given
 * at construction.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

	private final Dialog dialog;
	
	CancelDialogClickListener( PlaylistItemClickListener2 owner, Dialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick( View view ) {
		
		dialog.dismiss();
		
	}

}
