/*
 * Handles the rate button of the exit dialog. It stores rate = 1, opens the app's store page,
 * closes the dialog, stops the playback services and finishes the activity. Each service stop has
 * its own try, so one failure does not skip the others.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ExitRateDialogClickListener  implements View.OnClickListener {
    
    private MainActivity activity;
    private final Dialog dialog;

    ExitRateDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // rate is committed before the store page opens. If startActivity throws because
            // nothing handles the URI, the outer catch logs it, the app stays open, and rate
            // remains 1.
            this.activity.prefsEditor.putInt("rate", 1).commit();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The details URI is built from the running package name, so it always points at the
            // installed app's own listing.
            intent.setData(Uri.parse("market://details?id=" + this.activity.getPackageName()));
            this.activity.startActivity(intent);
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }
            try {
                // The main player service is left running while it plays. A null player throws
                // here, and the catch ignores it.
                if (!MediaPlayerService.mediaPlayer.isPlaying()) {
                    this.activity.stopService(new Intent(this.activity, MediaPlayerService.class));
                }
            } catch (Exception e) {
            }
            try {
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
