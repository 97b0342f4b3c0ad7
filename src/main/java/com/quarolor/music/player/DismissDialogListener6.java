/*
 * Dismisses the dialog it was built with when clicked; the SongMenuAction argument is accepted but
 * not kept.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener6 implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener6(SongMenuAction songMenuAction, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
