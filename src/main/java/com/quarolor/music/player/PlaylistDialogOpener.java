/*
 * Opens the name prompt for making a new playlist from the song at a position. It sizes the prompt
 * window to 95% of the screen width. The add button gets a PlaylistCreateListener, which receives
 * this opener, the input field, the position, the prompt and the outer dialog. The cancel button
 * gets a DialogDismissListener that closes only the prompt.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

final class PlaylistDialogOpener implements View.OnClickListener {
	private final int position;
	private final Dialog dialog;
	final SongMenuActionListener2 owner;

	PlaylistDialogOpener(SongMenuActionListener2 owner, int position,
			Dialog dialog) {
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Stays 0 when measuring fails with an ordinary exception, which is caught and skipped.
		int width = 0;
		try {
			final Display display = owner.parent.adapter.owner
					.getWindowManager().getDefaultDisplay();
			final Point point = new Point();
			display.getSize(point);
			// Screen width minus a twentieth, e.g. 720 gives 720 - 36 = 684.
			width = point.x - (point.x / 20);
		} catch (final Exception e) {

		} catch (final NoSuchMethodError e) {
			// Display.getSize is unavailable on older platforms
			@SuppressWarnings("deprecation")
			final Display display = owner.parent.adapter.owner
					.getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			final int dwidth = display.getWidth();
			@SuppressWarnings("deprecation")
			final int dwidth1 = display.getWidth();
			// Both reads are of the width, so the result equals the modern path, e.g. 480 gives
			// 456.
			width = dwidth - (dwidth1 / 20);
		}

		final Dialog nameDialog = new Dialog(owner.parent.adapter.owner,
				R.style.ThemeWithCorners);
		nameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		nameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		nameDialog.setContentView(R.layout.textinputdialog);
		nameDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		final Button addButton = (Button) nameDialog
				.findViewById(R.id.ok_playlist_input);
		final Button cancelButton = (Button) nameDialog
				.findViewById(R.id.cancel_playlist_input);
		final EditText inputField = (EditText) nameDialog
				.findViewById(R.id.playlist_add_name_input);
		inputField.requestFocus();
		// The outer dialog is passed along so a successful create closes it as well.
		addButton.setOnClickListener(new PlaylistCreateListener(this,
				inputField, position, nameDialog, dialog));
		cancelButton.setOnClickListener(new DialogDismissListener(this,
				nameDialog));
		nameDialog.show();
	}
}
