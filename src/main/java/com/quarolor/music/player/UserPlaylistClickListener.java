/*
 * Share entry of the playlist songs screen. It opens a chooser for the file at the stored
 * "songsPath" preference, then closes the options panel whether or not the share started.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UserPlaylistClickListener implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    UserPlaylistClickListener(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        // The share entry of this panel (InnerSongsDisplay's share entry has the same place):
        // shares the current song's file, then hides the options panel.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + playlist.preferences.getString("songsPath", "")));
            // Failures are caught so the panel-closing steps below always run.
            playlist.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
        } catch (Exception e) {
        }
        // optionsVisible 0 records the panel as closed before it animates out and goes GONE.
        playlist.optionsVisible = 0;
        playlist.optionsPanel.startAnimation(playlist.slideOutAnimation);
        playlist.optionsPanel.setVisibility(View.GONE);
    }
}
