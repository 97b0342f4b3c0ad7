/*
 * Opens a second dialog, about 95% of the screen wide, where the user types a new playlist name
 * for the song at the stored position. Its create button gets a CreatePlaylistListener that
 * carries the name field, the position, the new dialog and the dialog this listener was built
 * with, so a successful create can close both. Its cancel button closes only the new dialog. host
 * is package-visible because CreatePlaylistListener reaches the activity through it.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

final class NewPlaylistDialogListener implements View.OnClickListener {
    final SongMenuAction host;
    private final int position;
    private final Dialog dialog;

    NewPlaylistDialogListener(SongMenuAction host, int position, Dialog dialog) {
        this.host = host;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // width stays 0 if the first measurement throws an ordinary exception, and that 0 is then
        // passed to setLayout.
        int width = 0;
        try {
            Display display = host.host.owner.activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Subtracting a twentieth leaves a 5% margin: a display 1080 pixels wide gives 1080 -
            // 54 = 1026.
            width = size.x - (size.x / 20);
        } catch (Exception e) {
        } catch (NoSuchMethodError e2) {
            // Display.getSize is unavailable here, fall back to the deprecated width getter
            try {
                Display display = host.host.owner.activity.getWindowManager().getDefaultDisplay();
                width = display.getWidth() - (display.getWidth() / 20);
            } catch (Exception ex2) {
                // If neither width call works, no dialog is shown at all.
                return;
            }
        }
        try {
            Dialog playlistDialog = new Dialog(host.host.owner.activity, R.style.DesignDemo);
            playlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            playlistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            playlistDialog.setContentView(R.layout.addtoplaylist);
            // The width is fixed to the computed value, while the height follows the content.
            playlistDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            final Button create = (Button) playlistDialog.findViewById(R.id.createbttn);
            Button cancel = (Button) playlistDialog.findViewById(R.id.canceldialog);
            EditText playlistName = (EditText) playlistDialog.findViewById(R.id.playlistname);
            // Focus goes to the name field so that typing starts there.
            playlistName.requestFocus();
            create.setOnClickListener(new CreatePlaylistListener(NewPlaylistDialogListener.this, playlistName, NewPlaylistDialogListener.this.position, playlistDialog, NewPlaylistDialogListener.this.dialog));
            cancel.setOnClickListener(new CancelDialogListener3(NewPlaylistDialogListener.this, playlistDialog));
            playlistDialog.show();
        } catch (Exception e) {
        }
    }
}
