/*
 * Opens a second dialog where the user types a name for a new playlist, sized to most of the
 * screen width over a transparent background. Its OK button goes to PlaylistNameConfirmListener,
 * which is given the text field, the song position, this dialog and the playlist picker dialog.
 * Its cancel button goes to DismissDialogListener5.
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

final class NewPlaylistClickListener implements View.OnClickListener {
	final SongMenuActionListener menu;
	private final int position;
	private final Dialog parentDialog;

	NewPlaylistClickListener(
			SongMenuActionListener parent,
			int position,
			Dialog dialog) {
		this.menu = parent;
		this.position = position;
		this.parentDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		int width = 0;

		try {
			Display display = menu.parent.adapter.owner.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// Width is 95% of the screen using integer division, e.g. 1080 - 1080/20 = 1080 - 54 =
			// 1026 pixels.
			width = size.x - size.x / 20;
		} catch (Exception ex) {
		} catch (NoSuchMethodError ex) {
			// Fallback for platforms without Display.getSize, using the older getWidth; any other
			// exception leaves width at 0.
			Display display = menu.parent.adapter.owner.getWindowManager().getDefaultDisplay();
			width = display.getWidth() - display.getWidth() / 20;
		}

		final Dialog dialog = new Dialog(menu.parent.adapter.owner, R.style.Theme_Transparent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.create_new_playlist);
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		EditText input = (EditText) dialog.findViewById(R.id.input);

		input.requestFocus();

		ok.setOnClickListener(new PlaylistNameConfirmListener(this, input, position, dialog, parentDialog));

		cancel.setOnClickListener(new DismissDialogListener5(this, dialog));
		dialog.show();
	}
}
