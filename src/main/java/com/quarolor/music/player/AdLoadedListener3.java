/*
 * Swaps a loaded ad into its container, replacing whatever the container showed before.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdLoadedListener3 extends AdListener {

	private final LinearLayout container;
	private final AdView adView;

	AdLoadedListener3(Mp3SelectPage page, LinearLayout container,
			AdView adView) {
		this.container = container;
		this.adView = adView;
	}

	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		// Clearing first leaves the ad as the only child and detaches it if an earlier load
		// already put it here, so addView does not find it still attached.
		container.removeAllViews();
		container.addView(adView);
	}

}
