/*
 * Click handler on SelectFolderDialog that opens SelectFromDevice through an explicit intent and
 * then finishes the dialog, handing the user over from one screen to the other.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class BrowseClickListener implements OnClickListener {
	private SelectFolderDialog owner;

	BrowseClickListener(SelectFolderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent openSelectFromDevice = new Intent(owner,
				SelectFromDevice.class);
		owner.startActivity(openSelectFromDevice);
		// Finishing after starting SelectFromDevice keeps Back from returning to this dialog.
		owner.finish();
	}
}
