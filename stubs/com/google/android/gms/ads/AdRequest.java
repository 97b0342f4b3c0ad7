// Stand-in for the Google Mobile Ads request and its builder (com.google.android.gms.ads.AdRequest),
// which are not in the tree.
package com.google.android.gms.ads;

public final class AdRequest {

	/** The test-device id the app names; this stand-in fetches nothing, so any value serves. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {

		/** No ad is ever fetched, so the test device is not kept. */
		public Builder addTestDevice(String testDeviceId) {
			return this;
		}

		public AdRequest build() {
			// Always empty; the SDK's request keeps the builder's settings.
			return new AdRequest();
		}
	}
}
