// Stand-in for the Google Mobile Ads banner sizes (com.google.android.gms.ads.AdSize), which are not
// in the tree: the two sizes the app names.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	/**
	 * Holds no width or height.
	 */
	private AdSize() {
	}
}
