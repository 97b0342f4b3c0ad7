/*
 * Handles the later-exit choice in the dialog. It stores the choice and increments two counters,
 * then closes the dialog, stops the music services and finishes the activity. Every step sits
 * inside one outer try, so a preference failure skips the whole shutdown and is only logged.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class ExitAppClickListener implements View.OnClickListener {

	private MainActivity activity;
	private final Dialog dialog;

	ExitAppClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		try {

			// laterclick 1 with backclick 0 is the reverse of what BackExitClickListener stores.
			activity.prefsEditor.putInt("laterclick", 1).commit();

			activity.prefsEditor.putInt("backclick", 0).commit();

			int enterCount = activity.prefs.getInt("enter1", 0);
			enterCount = enterCount + 1;
			activity.prefsEditor.putInt("enter1", enterCount).commit();

			// Only this path increments later, for example from 2 to 3; enter1 is incremented on
			// both exit paths.
			int laterCount = activity.prefs.getInt("later", 0);
			laterCount = laterCount + 1;
			activity.prefsEditor.putInt("later", laterCount).commit();

			// A dismiss failure is contained here, so the services are still stopped.
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}

			try {
				if (!MediaPlayerService.mediaPlayer.isPlaying()) {

					activity.stopService(new Intent(activity, MediaPlayerService.class));
				}
			} catch (Exception e) {

			}

			try {

				activity.stopService(new Intent(activity, BackMusicService.class));
			} catch (Exception e) {

			}

			try {

				activity.stopService(new Intent(activity, NextMusicService.class));
			} catch (Exception e) {

			}

			try {

				activity.stopService(new Intent(activity, PlayMusicPauseMusicService.class));
			} catch (Exception e) {

			}

			try {

				activity.stopService(new Intent(activity, StopMusicService.class));
			} catch (Exception e) {

			}

			activity.exitRequested = 1;
			activity.finish();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}
}
