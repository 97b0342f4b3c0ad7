/*
 * Click handler that calls finish() on the CircleLay passed to its constructor whenever the
 * attached view is clicked.
 */
package com.quarolor.music.player;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private CircleLay circleLay;

	CloseClickListener(CircleLay circleLay) {
		this.circleLay = circleLay;
	}

	public final void onClick(View v) {
		this.circleLay.finish();
	}
}
