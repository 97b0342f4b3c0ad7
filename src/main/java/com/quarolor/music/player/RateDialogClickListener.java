/*
 * Handles the rate button. It writes rate = 1, opens the app's store page through a market details
 * URI, closes the dialog, stops the playback services and finishes the activity.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateDialogClickListener implements View.OnClickListener {
    
    private MainActivity activity;
    private final Dialog dialog;

    RateDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // rate is committed before the store page opens, so it stays 1 even if startActivity
            // throws. The outer catch then logs the error, and the app does not exit.
            this.activity.prefsEditor.putInt("rate", 1).commit();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + this.activity.getPackageName()));
            this.activity.startActivity(intent);
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }
            try {
                // The main player service is stopped only when it is not playing. A null player
                // throws, and the empty catch skips the step.
                if (!MediaPlayerService.mediaPlayer.isPlaying()) {
                    this.activity.stopService(new Intent(this.activity, MediaPlayerService.class));
                }
            } catch (Exception e) {
            }
            try {
                // Each service stop has its own try, so a failure in one still lets the remaining
                // stops and the exit run.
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
            // exitRequested is set before finish(), and the exit goes ahead even if the dialog
            // failed to close.
            this.activity.exitRequested = 1;
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
