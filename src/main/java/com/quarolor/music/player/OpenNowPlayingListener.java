/*
 * Opens the MusicPlayer activity from the playlist screen, hiding the keyboard first. It does this
 * only when the preferences hold a non-empty songsName; with no stored song name the click does
 * nothing.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenNowPlayingListener implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    OpenNowPlayingListener(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        if (!playlist.preferences.getString("songsName", "").equals("")) {
            playlist.inputMethodManager.hideSoftInputFromWindow(playlist.searchInput.getWindowToken(), 0);
            Intent intent = new Intent(playlist.getApplicationContext(), MusicPlayer.class);
            playlist.startActivity(intent);
        }
    }
}
