/*
 * Ad listener for InnerSongsDisplay's banner: when an ad loads, the container is emptied and the
 * ad view added, so the banner shows only once an ad is ready.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class InnerBannerAdLoader extends AdListener {

    private final LinearLayout container;
     private final AdView adView;

    InnerBannerAdLoader(InnerSongsDisplay innerSongsDisplay, LinearLayout layout, AdView view) {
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
