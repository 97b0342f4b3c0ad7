package com.quarolor.music.player;

/**
 * Clears the back-press counter so the next press counts as the first again.
 */
final class ResetCounterRunnable implements Runnable {
	private MainActivity activity;

	ResetCounterRunnable(MainActivity parent_display) {
		this.activity = parent_display;
	}

	@Override
	public final void run() {
		activity.backPressed = 0;
	}
}
