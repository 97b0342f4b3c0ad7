/*
 * Implemented by whatever handles Wave's touch, fling and draw events; onWaveFling receives the
 * fling's horizontal velocity.
 */
package com.quarolor.music.player;

// Callbacks from the Wave widget

public interface WaveControl {
	public void onWaveTouchMove(float x);
	public void onWaveTouchStart(float x);
	public void onWaveFling(float velocity);
	public void onWaveDrawn();
	public void onWaveTouchEnd();
}
