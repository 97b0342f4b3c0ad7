/*
 * Closes the overflow menu if it is open, then shows the volume panel with its bar set from the
 * music stream. The hider runnable is rescheduled on every tap.
 */
package com.quarolor.music.player;

import android.media.AudioManager;
import android.view.View;

/**
 * Shows the volume panel with the bar set to the music volume, and restarts the 3 s hide timer.
 */
final class VolumePanelClickListener implements View.OnClickListener {

	private MusicPlayer player;

	VolumePanelClickListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		// Only one of the two panels shows at a time, so an open menu is closed first.
		if (player.menuVisible == 1) {
			player.menuVisible = 0;
			player.menuLayout.setVisibility(View.GONE);
		}
		// Example of the bar scale below: a stream volume of 5 sets progress 30.
		player.volumeShown = 1;
		player.volumePanel.setVisibility(View.VISIBLE);
		// Same scale as the volume keys: progress is the stream volume times 6.
		MusicPlayer.volumeSeekBar.setProgress(player.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC) * 6);
		// Removing the pending hider first means repeated taps push the hide out to 3 s after the
		// last tap, instead of stacking several hides.
		MusicPlayer.handler.removeCallbacks(player.volumeHider);
		MusicPlayer.handler.postDelayed(player.volumeHider, 3000);
	}
}
