/*
 * Resets the activity's back-press counter to zero when run.
 */
package com.quarolor.music.player;

final class ResetCounterRunnable implements Runnable {
	private MainActivity activity;

	ResetCounterRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.backPressed = 0;
	}
}
