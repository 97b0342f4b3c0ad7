/*
 * Makes next-song the shake action when checked, storing shakeAction and unchecking the
 * previous-song box; when unchecked, it stores 'Previous Song' and checks that box instead.
 */
package com.quarolor.music.player;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class NextSongActionListener implements
		OnCheckedChangeListener {
	private PhoneShake shake;

	NextSongActionListener(PhoneShake shake) {
		this.shake = shake;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			shake.prefsEditor.putString("shakeAction",
					"Next Song").commit();

			shake.previousSongCheck.setChecked(false);
		} else {
			shake.prefsEditor.putString("shakeAction",
					"Previous Song").commit();

			shake.previousSongCheck.setChecked(true);
		}
	}
}
