/*
 * Opens the CircleLay screen from the song list, then closes the options panel there by clearing
 * optionsOpen, starting the slide-out animation and hiding the panel. The panel is closed whether
 * or not it was open.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenCircleClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    OpenCircleClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.display.startActivity(new Intent(this.display, CircleLay.class));
        this.display.optionsOpen = 0;
        this.display.optionsPanel.startAnimation(this.display.slideOutAnimation);
        this.display.optionsPanel.setVisibility(View.GONE);
    }
}
