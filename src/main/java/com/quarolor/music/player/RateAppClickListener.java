/*
 * Menu handler that resets the back-press counter, opens the app's store page through a market URI
 * and then hides the menu.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateAppClickListener implements View.OnClickListener {
	private MainActivity activity;

	RateAppClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			activity.backPressed = 0;
			// If no app handles the URI, the exception is caught, and the menu-hiding steps below
			// are skipped.
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ activity.getPackageName())));
			MainActivity.menuVisible = 0;
			MainActivity.menuLayout.setVisibility(View.GONE);
			MainActivity.menuLayout
					.startAnimation(MainActivity.hideMenu);
		} catch (Exception e) {
		}
	}
}
