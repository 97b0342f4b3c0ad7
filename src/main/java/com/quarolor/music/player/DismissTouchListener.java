/*
 * Closes a BasePopup when a touch lands outside its window.
 */
package com.quarolor.music.player;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {

	private BasePopup popup;

	DismissTouchListener(final BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		boolean touchConsumed = false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// controlled dismiss
			try {
				this.popup.window.dismiss();
			} catch (Exception e) {

			}
			// Only outside touches are consumed; others return false so the popup's own views
			// still receive them.
			touchConsumed = true;
		}
		return touchConsumed;
	}

}
