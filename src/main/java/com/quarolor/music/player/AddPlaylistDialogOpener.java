/*
 * Opens a second dialog for naming a new playlist that will hold one song, sized to the host
 * activity's screen width. The song index and the dialog that launched this one are passed on to
 * the OK listener, which creates the playlist and closes both dialogs. Cancel closes only the new
 * dialog. Any exception while building the dialog is caught, so on failure nothing appears.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

final class AddPlaylistDialogOpener implements
		OnClickListener {
	final SongMenuClickListener2 owner;

	private final int songIndex;
	private final Dialog parentDialog;

	AddPlaylistDialogOpener(SongMenuClickListener2 owner,
			int songIndex, Dialog parentDialog) {
		this.owner = owner;
		this.songIndex = songIndex;
		this.parentDialog = parentDialog;
	}

	@Override
	public final void onClick(View v) {

		try {
			int width = 0;

			try {

				Display display = owner.parent.adapter.host
						.getActivity().getWindowManager()
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				// Leaves a one-twentieth margin using integer division: a 1080-pixel-wide screen
				// gives 1080 - 54 = 1026.
				width = size.x - (size.x / 20);
			} catch (NoSuchMethodError e) {
				// Display.getSize is missing on older platform levels, which throw
				// NoSuchMethodError above; the older getWidth gives the same width here.
				Display display = owner.parent.adapter.host
						.getActivity().getWindowManager()
						.getDefaultDisplay();
				width = display.getWidth()
						- (display.getWidth() / 20);
			} catch (Exception e) {

			}

			Dialog addToPlaylist = new Dialog(
					owner.parent.adapter.host.getActivity(),
					R.style.Theme_Transparent);
			addToPlaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addToPlaylist.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			addToPlaylist.setContentView(R.layout.save_edite_dialog);
			addToPlaylist.getWindow().setLayout(width,
					LayoutParams.WRAP_CONTENT);

			Button btnOK = (Button) addToPlaylist
					.findViewById(R.id.btnOK);
			Button btnCancel = (Button) addToPlaylist
					.findViewById(R.id.btnCancel);

			EditText text = (EditText) addToPlaylist
					.findViewById(R.id.txtNewPlaylist);
			// Focuses the name field so typing can start as soon as the dialog shows.
			text.requestFocus();

			btnOK.setOnClickListener(new CreatePlaylistClickListener2(this,
					text, songIndex, addToPlaylist, parentDialog));

			btnCancel.setOnClickListener(new DismissClickListener2(this,
					addToPlaylist));

			addToPlaylist.show();

		} catch (Exception e) {

		}
	}
}
