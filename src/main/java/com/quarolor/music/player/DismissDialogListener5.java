/*
 * Click handler that only dismisses the dialog given at construction; the parent argument is
 * accepted but not kept.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener5 implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener5(NewPlaylistClickListener parent, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
