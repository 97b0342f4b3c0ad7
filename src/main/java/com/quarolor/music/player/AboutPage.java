/*
 * Shows the about screen from the aboutpage layout, draws its text view in a font loaded from the
 * app's assets, and hands taps anywhere on the layout to an AboutCloseListener.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutPage extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.aboutpage);
		LinearLayout layout = (LinearLayout) findViewById(R.id.aboutLayout);
		Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AGENCYR.TTF");
		TextView textView = (TextView) findViewById(R.id.aboutTextView);
		textView.setTypeface(typeface);
		layout.setOnClickListener(new AboutCloseListener(this));
	}
}
