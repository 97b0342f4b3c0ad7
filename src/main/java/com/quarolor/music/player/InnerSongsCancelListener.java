/*
 * Click handler that dismisses the dialog it was given; InnerSongsPlaylistDialogOpener uses it as
 * the name prompt's cancel button.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class InnerSongsCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	InnerSongsCancelListener(InnerSongsPlaylistDialogOpener owner, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
