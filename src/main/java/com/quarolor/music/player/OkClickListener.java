/*
 * On a click, closes the running MusicPlayer screen, then starts a new one with the dialog's song
 * lists from position 0 and closes the dialog. The picker screen is closed last, and only if that
 * start succeeded.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Replaces the running player with a fresh MusicPlayer that plays this dialog's song, as
 * SaveDialogDoneListener does for After_Save_Edit_Song_Dialog.
 */
final class OkClickListener implements View.OnClickListener {

	private SelectFolderDialog dialog;

	OkClickListener(SelectFolderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		// MusicPlayer.context may be null or not an Activity when no player is open; any failure
		// here is ignored so the new player still starts.
		try {
			((Activity) MusicPlayer.context).finish();
		} catch (Exception e) {

		}

		try {

			Intent intent = new Intent(dialog.getApplicationContext(),
					MusicPlayer.class);
			PlaylistParcel parceable = new PlaylistParcel(dialog.songNames,
					dialog.paths, dialog.albums, dialog.artists,
					dialog.albumIds, 0);
			intent.putExtra("parce", parceable);
			dialog.startActivity(intent);

			dialog.finish();

		} catch (Exception e) {

			e.printStackTrace();

			// Returning here skips the last step, so the picker stays open when the new player
			// could not be started.
			return;

		}

		try {
			((Activity) Mp3SelectPage.context).finish();
		} catch (Exception e) {

		}

	}
}
