/*
 * Finishes the After_Save_Edit_Song_Dialog passed to the constructor when the view it is attached
 * to is clicked.
 */
package com.quarolor.music.player;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener
{
	
	private After_Save_Edit_Song_Dialog dialog;
	CloseDialogClickListener(After_Save_Edit_Song_Dialog dialog){
		this.dialog = dialog;}
	
	@Override
	public void onClick(View v) {
		dialog.finish();
	}

}
