/*
 * Opens the CircleLay screen from the player menu, then hides that menu and clears the flag that
 * TouchHideListener checks.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class CircleLayClickListener implements View.OnClickListener {

	private MusicPlayer player;

	CircleLayClickListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(player.getApplicationContext(),
				CircleLay.class);
		player.startActivity(intent);

		player.menuLayout.setVisibility(View.GONE);
		player.menuVisible = 0;

	}
}
