/*
 * Dialog button handler that finishes the selection page whichever button id it receives.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class FinishPageOnClickListener implements DialogInterface.OnClickListener {

	private Mp3SelectPage page;

	FinishPageOnClickListener(Mp3SelectPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		page.finish();
	}
}
