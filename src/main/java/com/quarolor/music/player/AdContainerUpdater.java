/*
 * Swaps a loaded banner into a layout: the constructor keeps the container and ad view, and
 * onAdLoaded empties the container before adding the view, so only that banner remains shown.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;

final class AdContainerUpdater extends com.google.android.gms.ads.AdListener {
    private final LinearLayout adContainer;
    private final com.google.android.gms.ads.AdView adView;

    AdContainerUpdater(CircleLay circleLay, LinearLayout layout, com.google.android.gms.ads.AdView adView) {
        this.adContainer = layout;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
    }
}
