/*
 * Closes the options panel on click, but only while optionsOpen is 1: it clears the flag, hides
 * the panel and starts the slide-out animation on it.
 */
package com.quarolor.music.player;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    HidePanelClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.display.optionsOpen == 1) {
            this.display.optionsOpen = 0;
            this.display.optionsPanel.setVisibility(View.GONE);
            this.display.optionsPanel.startAnimation(this.display.slideOutAnimation);
        }
    }
}
