/*
 * Turns a list position into a file under RingMusicPlayer on external storage and sends it to
 * Mp3EditorPage, which the intent names by class.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked file of the RingMusicPlayer folder in the editor, with the same EDIT intent
 * the player's edit option uses.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

	private SelectFromDevice owner;

	FileItemClickListener(SelectFromDevice owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes SelectFromDevice.fileNames directly, so the shown list must follow that
		// list's order. A plain path with no scheme is what Mp3EditorPage needs, since it builds a
		// File from the data's string form.
		Uri songData = Uri.parse(Environment.getExternalStorageDirectory() + "/RingMusicPlayer/"
				+ SelectFromDevice.fileNames.get(position));
		Intent intent = new Intent(Intent.ACTION_EDIT, songData);
		intent.setClassName("com.quarolor.music.player",
				"com.quarolor.music.player.Mp3EditorPage");
		owner.startActivity(intent);
	}
}
