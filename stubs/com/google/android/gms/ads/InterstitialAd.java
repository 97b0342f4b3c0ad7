// Stand-in for the Google Mobile Ads interstitial ad (com.google.android.gms.ads.InterstitialAd), which
// is not in the tree. It never shows an ad: every load reports a failed load to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private AdListener listener;

	/**
	 * The context is not kept; nothing here needs it.
	 */
	public InterstitialAd(Context context) {
	}

	/** No ad is ever fetched, so the unit id is not kept. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/** Posts a failed load (error 3, no fill) on the main looper, to the listener set when it is delivered. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(3);
				}
			}
		});
	}

	/** Shows the ad; no ad ever loads, so there is nothing to show. */
	public void show() {
	}
}
