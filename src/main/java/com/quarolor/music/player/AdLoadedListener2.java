/*
 * Puts a loaded ad banner into a container. The container keeps whatever it already holds until
 * the ad's load callback fires.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdLoadedListener2 extends AdListener {
    
    private final AdView adView;
    private final LinearLayout layout;

    AdLoadedListener2(MainActivity activity, LinearLayout linearLayout, AdView adView) {
        this.layout = linearLayout;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // Clearing the container first leaves the ad view as its only child.
        this.layout.removeAllViews();
        this.layout.addView(this.adView);
    }
}
