/*
 * Flips the options panel between open and closed on each click, with optionsOpen as the record: 0
 * means closed and 1 means open.
 */
package com.quarolor.music.player;

import android.view.View;

final class TogglePanelClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    TogglePanelClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.display.optionsOpen == 0) {
            this.display.optionsOpen = 1;
            // Made visible before the slide-in so the animation can be seen.
            this.display.optionsPanel.setVisibility(View.VISIBLE);
            this.display.optionsPanel.startAnimation(this.display.slideInAnimation);
            return;
        }
        // Any value other than 0 is treated as open; here the slide-out starts before the panel is
        // hidden.
        this.display.optionsOpen = 0;
        this.display.optionsPanel.startAnimation(this.display.slideOutAnimation);
        this.display.optionsPanel.setVisibility(View.GONE);
    }
}
