/*
 * Turns seek bar moves into a shake force value, shows it both in the dialog and on the PhoneShake
 * screen, and saves it as forceVal.
 */
package com.quarolor.music.player;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.text.DecimalFormat;

final class ForceSeekBarListener implements
		OnSeekBarChangeListener {
	private final TextView valueView;
	private ForceDialogOpener owner;

	ForceSeekBarListener(ForceDialogOpener owner,
			TextView valueView) {
		this.owner = owner;
		this.valueView = valueView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		try {
			DecimalFormat dF = new DecimalFormat("#.#");
			// Maps progress to progress/7 + 1, formatted to one decimal: progress 35 gives 6.0,
			// and progress 10 gives 2.43, shown as 2.4.
			float roundValue = (progress / 7.0f) + 1.0f;
			owner.shake.forceValueText.setText(dF
					.format(roundValue));

			valueView.setText(dF.format(roundValue));

			// Parsing the formatted text stores the rounded value, so the saved float matches what
			// is displayed.
			owner.shake.prefsEditor
					.putFloat("forceVal",
							dF.parse(dF
									.format(roundValue)).floatValue()).commit();

		} catch (Exception e) {

		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}
}
