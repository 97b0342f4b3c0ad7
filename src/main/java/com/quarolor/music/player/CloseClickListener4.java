/*
 * Closes the PhoneShake activity by calling finish when the view this listener is attached to is
 * clicked.
 */
package com.quarolor.music.player;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener4 implements OnClickListener {
	private PhoneShake shake;

	CloseClickListener4(PhoneShake shake) {
		this.shake = shake;
	}

	@Override
	public final void onClick(View v) {
		shake.finish();
	}
}
