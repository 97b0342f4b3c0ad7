/*
 * Handles the back-exit choice in the dialog. It records the choice and a visit count in shared
 * preferences, then dismisses the dialog, stops the music services and finishes the activity. A
 * failure while writing preferences returns before anything is closed.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class BackExitClickListener implements View.OnClickListener {


	private MainActivity activity;
	private final Dialog dialog;
	

	BackExitClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		try {

			// laterclick 0 with backclick 1 marks this path; ExitAppClickListener stores the
			// reverse pair.
			activity.prefsEditor.putInt("laterclick", 0).commit();

			activity.prefsEditor.putInt("backclick", 1).commit();

			// This is a read-modify-write counter: a stored 4 becomes 5, and an absent key starts
			// from 0, giving 1.
			int enternumber = activity.prefs.getInt("enter1", 0);
			enternumber = enternumber + 1;
			activity.prefsEditor.putInt("enter1", enternumber).commit();

		} catch (Exception e) {

			e.printStackTrace();

			return;
		}

		try {

			dialog.dismiss();
			try {
				// The playback service keeps running while audio is playing; if the static player
				// is null, the empty catch skips this stop.
				if (!MediaPlayerService.mediaPlayer.isPlaying()) {

					Intent intent = new Intent(activity, MediaPlayerService.class);

					activity.stopService(intent);
				}
			} catch (Exception e) {

			}

			// Each stop has its own try, so one failure does not stop the services after it.
			try {

				Intent intent = new Intent(activity, BackMusicService.class);

				activity.stopService(intent);
			} catch (Exception e) {

			}

			try {

				Intent intent = new Intent(activity, NextMusicService.class);

				activity.stopService(intent);
			} catch (Exception e) {

			}

			try {

				Intent intent = new Intent(activity, PlayMusicPauseMusicService.class);

				activity.stopService(intent);
			} catch (Exception e) {

			}

			try {

				Intent intent = new Intent(activity, StopMusicService.class);

				activity.stopService(intent);
			} catch (Exception e) {

			}

			activity.exitRequested = 1;
			activity.finish();

		} catch (Exception e) {

		}
	}
}
