/*
 * Ends the save dialog's flow. It finishes the running player, then starts a new MusicPlayer with
 * the dialog's song lists packed into a PlaylistParcel at index 0. Finally it finishes the
 * selection and editor pages through their static contexts, each failure being ignored.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SaveDialogDoneListener implements View.OnClickListener {

	private After_Save_Edit_Song_Dialog dialog;

	SaveDialogDoneListener(After_Save_Edit_Song_Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		try {
			((Activity) MusicPlayer.context).finish();
		} catch (Exception e) {

		}

		try {

			Intent intent = new Intent(dialog.getApplicationContext(),
					MusicPlayer.class);
			PlaylistParcel parceable = new PlaylistParcel(dialog.songNames,
					dialog.songPaths, dialog.albumNames, dialog.artistNames,
					dialog.albumIds, 0);
			intent.putExtra("parce", parceable);
			dialog.startActivity(intent);

			dialog.finish();

		} catch (Exception e) {

			e.printStackTrace();

			// If the new player cannot be started, returning here leaves the selection and editor
			// pages open.
			return;

		}

		try {
			((Activity) Mp3SelectPage.context).finish();
		} catch (Exception e) {

		}

		try {
			((Activity) Mp3EditorPage.context).finish();
		} catch (Exception e) {

		}

	}
}
