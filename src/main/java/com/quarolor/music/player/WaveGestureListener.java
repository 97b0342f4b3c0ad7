package com.quarolor.music.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

// Listens for flings on the Wave widget and scrolls it by the fling's horizontal velocity.

final class WaveGestureListener extends GestureDetector.SimpleOnGestureListener {

	private Wave wave;

	WaveGestureListener(Wave wave) {
		this.wave = wave;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		// Only horizontal velocity is forwarded; returning true marks the fling as handled.
		wave.seekListener.onWaveFling(velocityX);
		return true;
	}

}
