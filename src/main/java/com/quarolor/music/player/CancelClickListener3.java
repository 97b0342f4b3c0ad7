/*
 * Keeps the dialog it was built with; a click calls only finish, so no result is set and nothing
 * else is cleaned up.
 */
package com.quarolor.music.player;

import android.view.View;

/**
 * Finishes SelectFolderDialog when the view is clicked.
 */
final class CancelClickListener3 implements View.OnClickListener
{
	
	private SelectFolderDialog dialog;
	CancelClickListener3(SelectFolderDialog selectFolderDialog){
		this.dialog = selectFolderDialog;}
	
	@Override
	public void onClick(View v) {
		dialog.finish();
	}

}
