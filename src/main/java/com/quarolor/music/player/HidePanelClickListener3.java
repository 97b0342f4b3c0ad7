/*
 * Hides the playlist screen's options panel when clicked, but only if its optionsVisible flag is
 * 1. It then clears the flag to 0 and plays the slide-out animation.
 */
package com.quarolor.music.player;

import android.view.View;

final class HidePanelClickListener3 implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    HidePanelClickListener3(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        if (playlist.optionsVisible == 1) {
            playlist.optionsVisible = 0;
            playlist.optionsPanel.setVisibility(View.GONE);
            playlist.optionsPanel.startAnimation(playlist.slideOutAnimation);
        }
    }
}
