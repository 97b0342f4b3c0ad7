// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener), which is not
// in the tree.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
