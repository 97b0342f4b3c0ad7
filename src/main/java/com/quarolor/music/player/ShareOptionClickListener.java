/*
 * Same share flow as the display screens' share entries, but for MusicPlayer's overflow menu,
 * reading the path from player.prefs.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shares the current song's file and then closes the overflow menu.
 */
final class ShareOptionClickListener implements View.OnClickListener {

	private MusicPlayer player;

	ShareOptionClickListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/*");
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + player.prefs.getString("songsPath", "")));
			player.startActivity(Intent.createChooser(share, "Share Sound File"));
		} catch (Exception e) {
		}

		// The menu is hidden even when the share fails. menuVisible 0 matches the hidden state
		// that VolumePanelClickListener checks before closing the menu.
		player.menuLayout.setVisibility(View.GONE);
		player.menuVisible = 0;
	}
}
