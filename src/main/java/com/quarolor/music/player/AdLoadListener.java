/*
 * Shows a banner only once it has loaded: onAdLoaded empties the given layout and adds the AdView
 * to it, so until then the layout keeps whatever it held.
 */
package com.quarolor.music.player;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdLoadListener extends AdListener {
    
    private final AdView adView;
    private final LinearLayout layout;

    /**
     * The SelectFromDevice argument is not kept.
     */
    AdLoadListener(SelectFromDevice page, LinearLayout linearLayout, AdView adView) {
        this.layout = linearLayout;
        this.adView = adView;
    }

    /**
     * Replaces whatever the layout held with this AdView, after the superclass handler runs.
     */
    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // Clearing first keeps repeated loads from stacking views, and it detaches the AdView if
        // it is already a child here.
        this.layout.removeAllViews();
        this.layout.addView(this.adView);
    }
}
