/*
 * Splash screen that shows its layout and starts loading an interstitial ad with a request marking
 * the emulator as a test device; SplashAdListener gets the ad's events. mainStarted starts false
 * and nextIntent null.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class Splash extends Activity {
	com.google.android.gms.ads.InterstitialAd ad;
	boolean mainStarted = false;
	Intent nextIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
			ad = new com.google.android.gms.ads.InterstitialAd(this);
			ad.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			ad.setAdListener(new SplashAdListener(this));
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			ad.loadAd(adRequest);
		
	}

	

	
}
