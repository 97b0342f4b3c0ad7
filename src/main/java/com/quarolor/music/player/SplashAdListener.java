/*
 * Reacts to the splash screen's ad. A loaded ad is shown unless MainActivity was already started,
 * and a failed load or a closed ad starts MainActivity as single-top and finishes the splash.
 * Opening only logs.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * mainStarted makes sure MainActivity is started at most once, whichever callback gets there
 * first.
 */
final class SplashAdListener extends AdListener
{ 
	private Splash splash;

	SplashAdListener(Splash splash)
	{
		this.splash = splash;
	}

	@Override
	public final void onAdLoaded()
	{
		super.onAdLoaded();
		Log.i("ADD STATUS", "LOADED");    
		if (!splash.mainStarted) {
			// Showing the ad defers MainActivity until onAdClosed.
			splash.ad.show();
		}
	}

	@Override
	public final void onAdFailedToLoad(int errorCode)
	{
		Log.i("ADD STATUS", "FAILED");
		splash.nextIntent = new Intent(splash, MainActivity.class);
		splash.nextIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		splash.mainStarted = true;
		splash.startActivity(splash.nextIntent);
		splash.finish();
		       
	}       

	@Override
	public final void onAdOpened()
	{
		Log.i("ADD STATUS", "OPENED");
	}

	@Override
    public final void onAdClosed()
    {
        Log.i("ADD STATUS", "CLOSED");
		if (!splash.mainStarted) {
			// Set before starting, so a later callback sees it and does not start MainActivity
			// again.
			splash.mainStarted = true;	
			splash.nextIntent = new Intent(splash, MainActivity.class);
			splash.nextIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			splash.startActivity(splash.nextIntent);
			splash.finish();
		}
    }        
}
