/*
 * Opens the new-playlist name prompt for the song at a given position. It sizes the prompt to 95%
 * of the screen width. The prompt's add button gets an InnerSongsPlaylistCreateListener and its
 * cancel button an InnerSongsCancelListener. The outer dialog is passed on so a successful create
 * can close it too.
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

final class InnerSongsPlaylistDialogOpener implements View.OnClickListener {
	private final int position;
	private final Dialog dialog;
	final SongMenu owner;

	InnerSongsPlaylistDialogOpener(SongMenu owner, int position, Dialog dialog) {
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Stays 0 if the screen size cannot be read, and the window is then laid out with that
			// width.
			int dialogWidth = 0;
			try {
				@SuppressWarnings("deprecation")
				final
				Display display = owner.host.adapter.activity.getWindowManager()
						.getDefaultDisplay();
				final Point point = new Point();
				display.getSize(point);
				// Leaves a twentieth of the width as margin, e.g. 1080 gives 1080 - 54 = 1026.
				dialogWidth = point.x - (point.x / 20);
			} catch (final Exception e2) {

			} catch (final NoSuchMethodError e) {
				// Display.getSize is unavailable on older platforms
				@SuppressWarnings("deprecation")
				final
				Display display = owner.host.adapter.activity.getWindowManager()
						.getDefaultDisplay();
				@SuppressWarnings("deprecation")
				final
				int x = display.getWidth();
				@SuppressWarnings("deprecation")
				final
				int y = display.getWidth();
				// Both values come from getWidth, so this gives the same 95% width, e.g. 480 gives
				// 480 - 24 = 456.
				dialogWidth = x - (y / 20);
			}
			try {
				final Dialog inputDialog = new Dialog(owner.host.adapter.activity,
						R.style.ThemeWithCorners);
				inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The transparent window background lets the ThemeWithCorners style show its
				// rounded shape.
				inputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				inputDialog.setContentView(R.layout.textinputdialog);
				inputDialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
				final Button addButton = (Button) inputDialog.findViewById(R.id.ok_playlist_input);
				final Button cancelButton = (Button) inputDialog.findViewById(R.id.cancel_playlist_input);
				final EditText inputField = (EditText) inputDialog.findViewById(R.id.playlist_add_name_input);
				inputField.requestFocus();
				// The position and the outer dialog are handed on so the create step can pick the
				// song and dismiss both dialogs.
				addButton.setOnClickListener(new InnerSongsPlaylistCreateListener(this, inputField,
						position, inputDialog, dialog));
				cancelButton.setOnClickListener(new InnerSongsCancelListener(this, inputDialog));
				inputDialog.show();
			} catch (final Exception e1) {
			}
		} catch (final Exception e) {
		}
	}
}
