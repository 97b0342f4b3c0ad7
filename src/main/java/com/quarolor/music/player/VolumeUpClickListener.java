package com.quarolor.music.player;

import android.media.AudioManager;
import android.view.View;

// On click for the volume down button in player.
final class VolumeUpClickListener implements View.OnClickListener {
	
	private MusicPlayer player;
	
	VolumeUpClickListener(MusicPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onClick(final View view) {
		// turn on volume mixer when clicked
		player.volumeShown = 1;
		// Despite the class name, this lowers STREAM_MUSIC by one step, with flags 0 so no system
		// volume UI appears.
		player.volumePanel.setVisibility(View.VISIBLE);
		// decrease volume levels
		player.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, 0);
		// The seek bar scale is six times the stream volume. Volume 5 shows as progress 30.
		MusicPlayer.volumeSeekBar.setProgress(player.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC) * 6);
		// remove hide callbacks
		MusicPlayer.handler.removeCallbacks(player.volumeHider);
		// Removing first leaves only one pending hide, 3000ms after the last press.
		MusicPlayer.handler.postDelayed(player.volumeHider, 3000);
		// check the volume button state
		if(player.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			// The icon shows volume_off only at volume 0.
			player.volumeIcon.setImageResource(R.drawable.volume_off);
		}
		else {
			player.volumeIcon.setImageResource(R.drawable.volume_on);
		}
	}

}
