package com.quarolor.music.player;

import android.widget.LinearLayout;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.e;

/** Ad listener for handling banner advert placement in the MP3 editor */
final class EditorAdListener extends a_2
{
    private final LinearLayout layout;
    private final e adView;

    /**
     * Create a new ad listener
     */
    EditorAdListener(final Mp3EditorPage page, final LinearLayout layout, final e adView)
    {
        // The page argument is not stored.
        super();

        this.layout = layout;
        this.adView = adView;
    }

    @Override
    public final void a()
    {
        super.a();

        // Clearing first means repeated calls leave just one adView in layout.
        layout.removeAllViews();
        layout.addView(adView);
    }
}
