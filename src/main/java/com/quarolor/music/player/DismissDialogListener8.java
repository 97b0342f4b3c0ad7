/*
 * Negative-button listener for the delete confirmation; it only dismisses the dialog and does not
 * keep the handler it is given.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class DismissDialogListener8 implements DialogInterface.OnClickListener {
    DismissDialogListener8(SongMenuActionHandler2 handler) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
