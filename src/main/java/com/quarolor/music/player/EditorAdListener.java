package com.quarolor.music.player;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/** Ad listener for handling banner advert placement in the MP3 editor */
final class EditorAdListener extends AdListener
{
    private final LinearLayout layout;
    private final AdView adView;

    /**
     * Create a new ad listener
     */
    EditorAdListener(final Mp3EditorPage page, final LinearLayout layout, final AdView adView)
    {
        // The page argument is not stored.
        super();

        this.layout = layout;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded()
    {
        super.onAdLoaded();

        // Clearing first means repeated calls leave just one adView in layout.
        layout.removeAllViews();
        layout.addView(adView);
    }
}
