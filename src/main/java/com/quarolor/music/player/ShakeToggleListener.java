/*
 * Turns phone-shake control on or off. It stores the shake preference as 1 or 0, enables or
 * disables the related controls, swaps the status text, and colours the labels white or grey. Both
 * branches then tell MediaPlayerService to apply the setting when a media player exists.
 */
package com.quarolor.music.player;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class ShakeToggleListener implements
		OnCheckedChangeListener {
	private PhoneShake shake;

	ShakeToggleListener(PhoneShake shake) {
		this.shake = shake;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {

			shake.prefsEditor.putInt("shake", 1).commit();

			// View.setEnabled does not reach child views, so the two check boxes are enabled
			// separately from their layout.
			shake.shakeLayout.setEnabled(true);
			shake.nextSongCheck.setEnabled(true);
			shake.previousSongCheck.setEnabled(true);
			shake.statusText
					.setText(shake.getResources()
							.getString(R.string.shake_status_on));
			shake.shakeEnabledLabel.setTextColor(Color.parseColor("#ffffff"));
			shake.nextSongLabel.setTextColor(Color.parseColor("#ffffff"));
			shake.previousSongLabel.setTextColor(Color.parseColor("#ffffff"));
			shake.shakeForceLabel.setTextColor(Color.parseColor("#ffffff"));
			shake.forceValueText.setTextColor(Color.parseColor("#ffffff"));

			try {
				// Runs only after the preference is committed, and only while MediaPlayerService
				// has a player.
				if (MediaPlayerService.mediaPlayer != null) {

					MediaPlayerService.applyShakeSetting();
				}
			} catch (Exception e) {
			}
		} else {

			shake.prefsEditor.putInt("shake", 0).commit();

			shake.shakeLayout.setEnabled(false);
			shake.nextSongCheck.setEnabled(false);
			shake.previousSongCheck.setEnabled(false);
			shake.statusText.setText(shake.getResources()
					.getString(R.string.shake_status_off));
			shake.shakeEnabledLabel.setTextColor(Color.parseColor("#6d706d"));
			shake.nextSongLabel.setTextColor(Color.parseColor("#6d706d"));
			shake.previousSongLabel.setTextColor(Color.parseColor("#6d706d"));
			shake.shakeForceLabel.setTextColor(Color.parseColor("#6d706d"));
			shake.forceValueText.setTextColor(Color.parseColor("#6d706d"));

			try {
				if (MediaPlayerService.mediaPlayer != null) {

					MediaPlayerService.applyShakeSetting();
				}
			} catch (Exception e) {
			}
		}
	}
}
