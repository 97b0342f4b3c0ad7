/*
 * Negative-button handler that only dismisses the dialog, ignoring any exception; the SongMenu
 * argument is not kept.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(SongMenu menu) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

    }
}
