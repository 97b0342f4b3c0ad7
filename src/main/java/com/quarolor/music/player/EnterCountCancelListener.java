/*
 * When its dialog is cancelled, adds one to the enter1 preference. A missing key counts as 0, so
 * the first cancel stores 1.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class EnterCountCancelListener implements DialogInterface.OnCancelListener {
    
    private MainActivity activity;

    EnterCountCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int enterCount = 1 + this.activity.prefs.getInt("enter1", 0);
        this.activity.prefsEditor.putInt("enter1", enterCount);
        this.activity.prefsEditor.commit();
    }
}
