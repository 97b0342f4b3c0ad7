/*
 * Ignores drag updates and acts only when the touch ends, handing the bar to a PlaybackSeeker
 * built once for the player. The seek therefore happens once per gesture, not on every progress
 * step.
 */
package com.quarolor.music.player;

import android.widget.SeekBar;

/**
 * Seeks the player to where the user let go of the progress ring.
 */
final class ProgressSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	private PlaybackSeeker seeker;

	ProgressSeekBarChangeListener(MusicPlayer player) {
		seeker = new PlaybackSeeker(player);
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The cast expects the bar this listener is set on to be a CircularSeekBar.
		seeker.seekToBarPosition((CircularSeekBar) seekBar);
	}
}
