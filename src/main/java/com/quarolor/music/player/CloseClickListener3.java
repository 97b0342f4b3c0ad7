/*
 * Finishes the InnerSongsDisplayPlaylist activity it holds when its view is clicked, closing that
 * screen.
 */
package com.quarolor.music.player;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    CloseClickListener3(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        playlist.finish();
    }
}
