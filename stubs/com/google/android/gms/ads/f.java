// Stand-in for the Google Mobile Ads interstitial ad, under the name the app calls (f), which is not
// in the tree. It never shows an ad: every load reports a failed load to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class f {

	private AdListener listener;

	public f(Context context) {
	}

	/** No ad is ever fetched, so the unit id is not kept. */
	public void a(String adUnitId) {
	}

	public void a(AdListener adListener) {
		listener = adListener;
	}

	/** Posts a failed load (error 3, no fill) on the main looper, to the listener set when it is delivered. */
	public void a(AdRequest request) {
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
	public void a() {
	}
}
