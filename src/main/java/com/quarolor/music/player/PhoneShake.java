/*
 * Settings screen for shake control. It shows the shake switch, the chosen action and the force
 * value from the mp3Player preferences, and greys out and disables the action controls while shake
 * is off. Change listeners are attached only after the initial states are set. onResume refreshes
 * the force value each time the screen comes back.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhoneShake extends Activity {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	CheckBox nextSongCheck, previousSongCheck;
	TextView forceValueText, shakeEnabledLabel, nextSongLabel, previousSongLabel, shakeForceLabel, statusText;
	LinearLayout shakeLayout;
	private CheckBox shakeEnabledCheck;
	private LinearLayout actionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shake);

		prefs = getSharedPreferences("mp3Player", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		nextSongCheck = (CheckBox) findViewById(R.id.nextSongCheck);
		previousSongCheck = (CheckBox) findViewById(R.id.previousSongCheck);

		shakeEnabledCheck = (CheckBox) findViewById(R.id.shakeEnabledCheck);

		forceValueText = (TextView) findViewById(R.id.forceValueText);

		shakeEnabledLabel = (TextView) findViewById(R.id.label1);
		nextSongLabel = (TextView) findViewById(R.id.label2);
		previousSongLabel = (TextView) findViewById(R.id.label3);
		shakeForceLabel = (TextView) findViewById(R.id.label4);

		statusText = (TextView) findViewById(R.id.statusText);

		Typeface type = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "AGENCYR.TTF"); // get font

		TextView pageTitle = (TextView) findViewById(R.id.pageTitleText);
		pageTitle.setTypeface(type);

		actionLayout = (LinearLayout) findViewById(R.id.cross);

		shakeLayout = (LinearLayout) findViewById(R.id.buttonsShakePlayer);

		// A stored shake value of 1 means enabled; any other value, including the default 0, shows
		// the disabled state in grey.
		if (prefs.getInt("shake", 0) == 1) {
			shakeEnabledCheck.setChecked(true);

			shakeLayout.setEnabled(true);

			nextSongCheck.setEnabled(true);
			previousSongCheck.setEnabled(true);

			statusText
					.setText(getResources().getString(R.string.shake_enabled));

			shakeEnabledLabel.setTextColor(Color.parseColor("#ffffff"));
			nextSongLabel.setTextColor(Color.parseColor("#ffffff"));
			previousSongLabel.setTextColor(Color.parseColor("#ffffff"));
			shakeForceLabel.setTextColor(Color.parseColor("#ffffff"));
			forceValueText.setTextColor(Color.parseColor("#ffffff"));

		} else {
			shakeEnabledCheck.setChecked(false);

			shakeLayout.setEnabled(false);

			nextSongCheck.setEnabled(false);
			previousSongCheck.setEnabled(false);

			statusText.setText(getResources().getString(R.string.shake_disabled));

			shakeEnabledLabel.setTextColor(Color.parseColor("#6d706d"));
			nextSongLabel.setTextColor(Color.parseColor("#6d706d"));
			previousSongLabel.setTextColor(Color.parseColor("#6d706d"));
			shakeForceLabel.setTextColor(Color.parseColor("#6d706d"));
			forceValueText.setTextColor(Color.parseColor("#6d706d"));

		}

		// Attached after setChecked above, so setting the initial state doesn't fire this
		// listener; the same order holds for the two action boxes below.
		shakeEnabledCheck
				.setOnCheckedChangeListener(new ShakeToggleListener(this));

		actionLayout.setOnClickListener(new CloseClickListener4(this));

		shakeLayout.setOnClickListener(new ForceDialogOpener(this));

		// Any stored action other than exactly Next Song checks the previous-song box; the two
		// boxes are always set to opposite states here.
		String shakeAction = prefs.getString("shakeAction", "Next Song");
		if (shakeAction.equals("Next Song")) {
			nextSongCheck.setChecked(true);
			previousSongCheck.setChecked(false);
		} else {
			nextSongCheck.setChecked(false);
			previousSongCheck.setChecked(true);
		}

		nextSongCheck.setOnCheckedChangeListener(new NextSongActionListener(
				this));

		previousSongCheck
				.setOnCheckedChangeListener(new PreviousSongActionListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume so a force value saved while the screen was away appears; the
		// float is shown as text, and the default shows as 6.0.
		forceValueText.setText(prefs.getFloat("forceVal", 6) + "");
	}
}
