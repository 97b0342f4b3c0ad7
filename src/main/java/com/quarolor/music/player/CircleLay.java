package com.quarolor.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;

public class CircleLay extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_circle);
	
		((LinearLayout)findViewById(R.id.Close)).setOnClickListener(new CloseClickListener(this));
	
		// createFromAsset throws if AGENCYR.TTF is missing from assets, which would end onCreate
		// before the ad setup.
		Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "AGENCYR.TTF");
		((TextView)findViewById(R.id.ButtonClose)).setTypeface(tf);
		
		// The container is not filled here; it is passed with the ad view to AdContainerUpdater.
		LinearLayout adContainer = (LinearLayout)findViewById(R.id.AdLayout);
		com.google.android.gms.ads.e adView = new com.google.android.gms.ads.e(this);
		b_2 adRequest = new c_2().a();
		adView.a(com.google.android.gms.ads.d.b);
		adView.a("ca-app-pub-0000000000000000/0000000000");
		adView.a(adRequest);
		adView.a(new AdContainerUpdater(this, adContainer,adView));
	}

}
