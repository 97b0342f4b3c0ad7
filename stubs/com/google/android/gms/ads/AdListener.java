// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener), which is not
// in the tree. b() and c() keep the names the app overrides (ad opened, ad closed).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void b() {
	}

	public void c() {
	}
}
