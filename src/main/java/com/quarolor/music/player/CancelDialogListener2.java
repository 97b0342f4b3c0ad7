/*
 * Negative-button handler that dismisses its dialog; it ignores the constructor argument and
 * swallows any exception from dismiss.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {

    CancelDialogListener2(SongMenuActionListener2 parent) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

}
