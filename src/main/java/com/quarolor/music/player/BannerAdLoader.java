/*
 * Ad listener that, once the banner ad loads, replaces the container's contents with the ad view
 * so the banner appears only after an ad is ready.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class BannerAdLoader extends AdListener {

    private final LinearLayout container;
    private final AdView adView;

   BannerAdLoader(EqualizerBass equalizer, LinearLayout layout,  AdView view) {
        container = layout;
        adView = view;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        container.removeAllViews();
        container.addView(adView);
    }
}
