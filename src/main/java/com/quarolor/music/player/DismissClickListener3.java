/*
 * Keeps only the dialog passed to its constructor; a click closes that dialog and touches no other
 * state.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;

// Dismisses the dialog when clicked.

final class DismissClickListener3 implements View.OnClickListener
{

    private final Dialog dialog;

    DismissClickListener3(SongMenuActionHandler2 handler, Dialog nameDialog)
    {
        dialog = nameDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
