/*
 * Flips the playlist screen's options panel between shown and hidden, using its optionsVisible
 * flag (0 hidden, 1 shown). Showing makes the panel visible before sliding it in; hiding starts
 * the slide-out and then sets the panel to gone.
 */
package com.quarolor.music.player;

import android.view.View;

final class TogglePanelClickListener2 implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    TogglePanelClickListener2(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        if (playlist.optionsVisible == 0) {
            playlist.optionsVisible = 1;
            playlist.optionsPanel.setVisibility(View.VISIBLE);
            playlist.optionsPanel.startAnimation(playlist.slideInAnimation);
            return;
        }
        playlist.optionsVisible = 0;
        playlist.optionsPanel.startAnimation(playlist.slideOutAnimation);
        playlist.optionsPanel.setVisibility(View.GONE);
    }
}
