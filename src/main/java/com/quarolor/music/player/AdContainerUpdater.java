package com.quarolor.music.player;

import android.widget.LinearLayout;

final class AdContainerUpdater extends com.google.android.gms.ads.a_2 {
    private final LinearLayout adContainer;
    private final com.google.android.gms.ads.e adView;

    /**
     * The CircleLay argument is not kept.
     */
    AdContainerUpdater(CircleLay changer, LinearLayout layout, com.google.android.gms.ads.e adView) {
        this.adContainer = layout;
        this.adView = adView;
    }

    @Override
    public final void a() {
        super.a();
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
    }
}
