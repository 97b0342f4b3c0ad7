/*
 * Handles a dialog button that exits the app. It records the choice and a visit count in the
 * activity's shared preferences, closes the dialog, stops the playback-related services and
 * finishes the activity. If any preference write throws, the method logs the error and returns
 * early, so the dialog stays open and nothing is stopped.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class BackDialogClickListener implements View.OnClickListener {
    
    private MainActivity activity;
    private final Dialog dialog;

    BackDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // laterclick and backclick are written as an opposite pair: 0 and 1 here, while the
            // later button writes 1 and 0.
            this.activity.prefsEditor.putInt("laterclick", 0).commit();
            this.activity.prefsEditor.putInt("backclick", 1).commit();
            // A missing enter1 key reads as 0, so the first pass stores 1.
            int enterCount = 1 + this.activity.prefs.getInt("enter1", 0);
            this.activity.prefsEditor.putInt("enter1", enterCount).commit();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            this.dialog.dismiss();
            try {
                // The main player service is stopped only when it is not playing, so music can go
                // on after the exit. A null player throws, and the empty catch skips the step.
                if (!MediaPlayerService.mediaPlayer.isPlaying()) {
                    this.activity.stopService(new Intent(this.activity, MediaPlayerService.class));
                }
            } catch (Exception e) {
            }
            try {
                // Each stop has its own try, so one failure still lets the remaining services be
                // stopped.
                this.activity.stopService(new Intent(this.activity, BackMusicService.class));
            } catch (Exception e) {
            }
            try {
                this.activity.stopService(new Intent(this.activity, NextMusicService.class));
            } catch (Exception e) {
            }
            try {
                this.activity.stopService(new Intent(this.activity, PlayMusicPauseMusicService.class));
            } catch (Exception e) {
            }
            try {
                this.activity.stopService(new Intent(this.activity, StopMusicService.class));
            } catch (Exception e) {
            }
            // The flag is raised before finish(), so it already reads 1 in the lifecycle callbacks
            // that finishing triggers.
            this.activity.exitRequested = 1;
            this.activity.finish();
            return;
        } catch (Exception e) {
        }
    }
}
