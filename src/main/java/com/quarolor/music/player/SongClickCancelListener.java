/*
 * Closes the dialog whose button was pressed and swallows any exception; SongClickMenuHandler uses
 * it for the cancel button of its delete dialog.
 */
package com.quarolor.music.player;

import android.content.DialogInterface;

final class SongClickCancelListener implements DialogInterface.OnClickListener {

    SongClickCancelListener(SongClickMenuHandler songClickMenuHandler) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception ignore) {

        }
    }
}
