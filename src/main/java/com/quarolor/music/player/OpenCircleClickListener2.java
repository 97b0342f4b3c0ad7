/*
 * Starts the CircleLay activity from the playlist screen and closes that screen's options panel.
 * It resets optionsVisible to 0 and plays the slide-out animation before hiding the panel, even
 * when the panel was already hidden.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenCircleClickListener2 implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    OpenCircleClickListener2(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        playlist.startActivity(new Intent(playlist, CircleLay.class));
        playlist.optionsVisible = 0;
        playlist.optionsPanel.startAnimation(playlist.slideOutAnimation);
        playlist.optionsPanel.setVisibility(View.GONE);
    }
}
