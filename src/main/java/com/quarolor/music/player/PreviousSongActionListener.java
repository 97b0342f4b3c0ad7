/*
 * Mirror of NextSongActionListener for the previous-song box. setChecked notifies only on a real
 * state change, so setting an already-matching box triggers no further callback.
 */
package com.quarolor.music.player;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PreviousSongActionListener implements
		OnCheckedChangeListener {
	private PhoneShake shake;

	PreviousSongActionListener(PhoneShake shake) {
		this.shake = shake;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			shake.prefsEditor.putString("shakeAction",
					"Previous Song").commit();

			shake.nextSongCheck.setChecked(false);

		} else {
			shake.prefsEditor.putString("shakeAction",
					"Next Song").commit();

			shake.nextSongCheck.setChecked(true);
		}
	}
}
