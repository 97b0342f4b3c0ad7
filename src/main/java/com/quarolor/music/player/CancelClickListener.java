/*
 * Closes the dialog it is attached to when its button is tapped, and swallows any exception thrown
 * while dismissing.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(SongMenuActionListener listener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
