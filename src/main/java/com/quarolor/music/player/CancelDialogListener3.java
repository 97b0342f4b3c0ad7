/*
 * Dismisses the dialog it was built with when clicked; the NewPlaylistDialogListener argument is
 * not stored.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener3 implements View.OnClickListener {
    private final Dialog dialog;

    CancelDialogListener3(NewPlaylistDialogListener newPlaylistDialogListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
