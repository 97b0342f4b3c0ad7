/*
 * Opens a title-less dialog for adjusting the shake force. It shows the stored forceVal (6.0 when
 * unset) both as text and as a seek bar position, then wires the bar to ForceSeekBarListener.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

final class ForceDialogOpener implements OnClickListener {
	PhoneShake shake;

	ForceDialogOpener(PhoneShake shake) {
		this.shake = shake;
	}

	@Override
	public final void onClick(View v) {
		Dialog settings = new Dialog(shake);
		settings.requestWindowFeature(Window.FEATURE_NO_TITLE);

		settings.setContentView(R.layout.shake_setting);

		TextView valueView = (TextView) settings
				.findViewById(R.id.txtForceVal);

		SeekBar forceSeek = (SeekBar) settings.findViewById(R.id.seekBar1);
		valueView.setText("" + shake.prefs.getFloat("forceVal", 6.0f));
		// The bar position is (stored force - 1) times 7, the inverse of ForceSeekBarListener's
		// mapping; the default 6.0 gives 35.
		forceSeek.setProgress((int) ((shake.prefs.getFloat("forceVal", 6.0f) - 1) * 7));
		// The listener is attached after setProgress, so setting the initial position does not
		// rewrite the stored preference.
		forceSeek.setOnSeekBarChangeListener(new ForceSeekBarListener(this,
				valueView));
		settings.show();
	}
}
