/*
 * Shows a screen with a close control, a label in a bundled typeface and a full-banner ad. The ad
 * view is created in code and passed, with the ad container, to an AdContainerUpdater set as its
 * ad listener.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class CircleLay extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_circle);
	
		((LinearLayout)findViewById(R.id.Close)).setOnClickListener(new CloseClickListener(this));
	
		// The font is loaded from the app's assets by file name, so that file must ship with the
		// app.
		Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AGENCYR.TTF");
		((TextView)findViewById(R.id.ButtonClose)).setTypeface(typeface);
		
		LinearLayout adContainer = (LinearLayout)findViewById(R.id.AdLayout);
		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(com.google.android.gms.ads.AdSize.FULL_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.loadAd(adRequest);
		adView.setAdListener(new AdContainerUpdater(this, adContainer,adView));
	}

}
