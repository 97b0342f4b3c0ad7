// Stand-in for the Google Mobile Ads banner sizes (com.google.android.gms.ads.AdSize), which are not
// in the tree; g and b are the two sizes the app names.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize b = new AdSize();
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
