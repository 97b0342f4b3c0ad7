/*
 * Starts MusicPlayer for the song clicked in a list adapter, stopping MediaPlayerService first
 * when a player instance exists. InnerSongsDisplay's five parallel lists and the song's index are
 * packed into a PlaylistParcel under the "parce" extra. Failures are printed, not rethrown.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenPlayerClickListener3 implements View.OnClickListener {
    private SongListAdapter host;
    private final MusicItem song;

    OpenPlayerClickListener3(SongListAdapter host, MusicItem song) {
        this.host = host;
        this.song = song;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent;
            if (MediaPlayerService.mediaPlayer != null) {
                intent = new Intent(host.activity, MediaPlayerService.class);
                host.activity.stopService(intent);
            }
            host.activity.inputMethodManager.hideSoftInputFromWindow(host.activity.searchEditText.getWindowToken(), 0);
            intent = new Intent(host.activity.getApplicationContext(), MusicPlayer.class);
            // The index comes from a name lookup, so with duplicate names the first match wins,
            // and a name missing from the list gives -1.
            int position = InnerSongsDisplay.songNames.indexOf(song.getName());
            PlaylistParcel parce = new PlaylistParcel(InnerSongsDisplay.songNames, InnerSongsDisplay.songPaths, InnerSongsDisplay.songAlbums, InnerSongsDisplay.songArtists, InnerSongsDisplay.songIcons, position);
            intent.putExtra("parce", parce);
            host.activity.inputMethodManager.hideSoftInputFromWindow(host.activity.searchEditText.getWindowToken(), 0);
            host.activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
