package com.quarolor.music.player;

import android.content.DialogInterface;

/**
 * Adds one to the enter1 preference when its dialog is cancelled, the same counter the exit
 * buttons raise. commit() writes synchronously before returning.
 */
final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    
    private MainActivity activity;

    ExitDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int enterCount = 1 + this.activity.prefs.getInt("enter1", 0);
        this.activity.prefsEditor.putInt("enter1", enterCount);
        this.activity.prefsEditor.commit();
    }
}
