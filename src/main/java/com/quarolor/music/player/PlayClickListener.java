/*
 * Each click releases any earlier player and creates a new one for the first of the dialog's saved
 * paths. Only one preview sounds at a time, and a repeated click restarts from the beginning.
 */
package com.quarolor.music.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Plays the saved sound in place, from its start; another click starts it over.
 */
final class PlayClickListener implements View.OnClickListener
{
	
	private After_Save_Edit_Song_Dialog dialog;
	private MediaPlayer player;
	PlayClickListener(After_Save_Edit_Song_Dialog after_Save_Edit_Song_Dialog){
		this.dialog = after_Save_Edit_Song_Dialog;}
	
	@Override
	public void onClick(View v) {
		try {
			// The old player is released before the field is overwritten; otherwise it would keep
			// playing with no reference left to stop it.
			if (player != null)
				player.release();
			// create returns null for a file it cannot play; the catch then leaves it silent.
			player = MediaPlayer.create(dialog, Uri.fromFile(new File(dialog.songPaths.get(0).toString())));
			player.start();
		} catch (Exception e) {
		}
	}

}
