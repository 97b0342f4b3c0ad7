package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Exit handler for the app's dialog. It records the choice in prefs, dismisses the dialog, stops
 * the playback services and finishes the activity.
 */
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

			// Sets laterclick to 1 and backclick to 0, the reverse of what BackExitClickListener
			// writes.
			activity.prefsEditor.putInt("laterclick", 1).commit();

			activity.prefsEditor.putInt("backclick", 0).commit();

			// Adds one to both enter1 and later. For example, stored values 2 and 5 become 3 and
			// 6.
			int enternumber = activity.prefs.getInt("enter1", 0);
			enternumber = enternumber + 1;
			activity.prefsEditor.putInt("enter1", enternumber).commit();

			int latere = activity.prefs.getInt("later", 0);
			latere = latere + 1;
			activity.prefsEditor.putInt("later", latere).commit();

			// Each stop step has its own try block, so one failure does not stop the steps after
			// it.
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}

			try {
				// The media player service is stopped only when nothing is playing, so playback
				// keeps going after exit. If mediaPlayer is null, the exception is swallowed and
				// that service keeps running.
				if (!MediaPlayerService.mediaPlayer.isPlaying()) {

					Intent i1 = new Intent(activity, MediaPlayerService.class);

					activity.stopService(i1);
				}
			} catch (Exception e) {

			}

			try {

				Intent i2 = new Intent(activity, BackMusicService.class);

				activity.stopService(i2);
			} catch (Exception e) {

			}

			try {

				Intent i3 = new Intent(activity, NextMusicService.class);

				activity.stopService(i3);
			} catch (Exception e) {

			}

			try {

				Intent i4 = new Intent(activity, PlayMusicPauseMusicService.class);

				activity.stopService(i4);
			} catch (Exception e) {

			}

			try {

				Intent i5 = new Intent(activity, StopMusicService.class);

				activity.stopService(i5);
			} catch (Exception e) {

			}

			// Set before finish() so the activity sees the value while it closes.
			activity.pressCounter = 1;
			activity.finish();

		} catch (Exception exit) {

			exit.printStackTrace();

		}
	}
}
