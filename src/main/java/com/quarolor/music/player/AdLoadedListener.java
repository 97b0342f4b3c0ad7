/*
 * Replaces whatever the ad container shows with the ad view once that ad has loaded; the playlist
 * screen passed to the constructor is not kept.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;

final class AdLoadedListener extends com.google.android.gms.ads.AdListener {
    private final LinearLayout adContainer;
    private final com.google.android.gms.ads.AdView adView;

    AdLoadedListener(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist, LinearLayout adContainer, com.google.android.gms.ads.AdView adView) {
        this.adContainer = adContainer;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // Clearing first also detaches the ad view if an earlier load already added it here, so
        // addView does not fail on a view that still has a parent.
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
    }
}
