/*
 * Leaves the player screen. It closes the equalizer screen, then finishes the player, first
 * launching MainActivity when none is alive so the user lands on it.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// invoke back button to main activity
final class BackToMainClickListener implements View.OnClickListener {
	
	private MusicPlayer player;
	
	BackToMainClickListener(MusicPlayer musicPlayer) {
		player = musicPlayer;
	}
	
	@Override
	public final void onClick(final View view) {
		// A failure here is printed and ignored, so the player still closes.
		try {
			((Activity) EqualizerBass.instance).finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(MainActivity.instance != null) {
			player.finish();
		}
		else {
			Intent intent = new Intent(player,
					MainActivity.class);
			player.startActivity(intent);
			player.finish();
		}
	}

}
