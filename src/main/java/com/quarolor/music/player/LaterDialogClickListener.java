/*
 * Handles the later button of the exit prompt. It sets laterclick and backclick to 1 and 0, raises
 * the enter1 and later counters, closes the dialog, stops the playback services and finishes the
 * activity.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class LaterDialogClickListener implements View.OnClickListener {
    
    private MainActivity activity;
    private final Dialog dialog;


    LaterDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The preference writes and the exit share one try: if a write throws, everything after it
        // is skipped and the error is only logged.
        try {
            this.activity.prefsEditor.putInt("laterclick", 1).commit();
            this.activity.prefsEditor.putInt("backclick", 0).commit();
            // Both counters read a missing key as 0, so the first click stores 1 in each.
            int enterCount = 1 + this.activity.prefs.getInt("enter1", 0);
            this.activity.prefsEditor.putInt("enter1", enterCount).commit();
            int laterCount = 1 + this.activity.prefs.getInt("later", 0);
            this.activity.prefsEditor.putInt("later", laterCount).commit();
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }
            try {
                // The main player service is stopped only when it is not playing. A null player
                // throws, and the catch skips the step.
                if (!MediaPlayerService.mediaPlayer.isPlaying()) {
                    this.activity.stopService(new Intent(this.activity, MediaPlayerService.class));
                }
            } catch (Exception e) {
            }
            try {
                // Each service stop is wrapped on its own, so a failure in one still lets the rest
                // run.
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
            this.activity.exitRequested = 1;
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
