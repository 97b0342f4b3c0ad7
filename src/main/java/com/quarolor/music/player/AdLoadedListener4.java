package com.quarolor.music.player;

import android.widget.LinearLayout;

/**
 * Ad callback that puts the ad view into its container.
 *
 */
final class AdLoadedListener4 extends com.google.android.gms.ads.AdListener {

	/** LinearLayout view container for the ad. */
	private final LinearLayout container;
	/** Ad view shown in the container. */
	private final com.google.android.gms.ads.AdView adView;
	
	AdLoadedListener4(final MusicPlayer player, final LinearLayout container,
			final com.google.android.gms.ads.AdView adView) {
		super();
		this.container = container;
		this.adView = adView;
	}

	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		// Clearing first leaves exactly one ad view, however often this runs. addView throws if
		// the view still has another parent.
		this.container.removeAllViews();
		this.container.addView(this.adView);
	}

}
