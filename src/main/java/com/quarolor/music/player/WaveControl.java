package com.quarolor.music.player;

// Callbacks from the Wave widget

public interface WaveControl {
	public void setPosition(float percent);
	public void seekTo(float percent);
	public void scrollBy(float velocity); // called when the waveform is flung
	public void pause();
	public void resume();
}
