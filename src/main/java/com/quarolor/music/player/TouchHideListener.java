/*
 * Closes the player's menu on a touch-down while it is open. Returning false lets the touched view
 * still handle the event normally.
 */
package com.quarolor.music.player;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener {

	private MusicPlayer player;

	TouchHideListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& player.menuVisible == 1) {
			player.menuVisible = 0;
			player.menuLayout.setVisibility(View.GONE);
		}
		return false;
	}
}
