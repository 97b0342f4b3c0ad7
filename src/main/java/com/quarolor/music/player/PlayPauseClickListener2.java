/*
 * Toggles playback from the playlist screen by starting or stopping MediaPlayerService, and keeps
 * the shared play/pause button and the list row in step. It acts only when the stored queue size
 * is above 0. The shared MainActivity.playbackPaused and pausedPosition fields carry the pause
 * state between clicks: a stop records the position and sets the flag, and every start path clears
 * the flag. After each change, the row whose name equals the stored songsName is rebuilt as
 * playing or not, and the adapter is notified.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class PlayPauseClickListener2 implements View.OnClickListener {
    private InnerSongsDisplayPlaylist playlist;

    PlayPauseClickListener2(InnerSongsDisplayPlaylist innerSongsDisplayPlaylist) {
        this.playlist = innerSongsDisplayPlaylist;
    }

    @Override
    public final void onClick(View v) {
        try {
            // An empty or missing queue size makes the click do nothing instead of failing.
            if (playlist.preferences.getInt("size", 0) > 0) {
                int songIndex;
                // With no player object there is nothing to pause, so both paths in this block
                // start the service.
                if (MediaPlayerService.mediaPlayer == null) {
                    // playbackPaused 1 is set below when playback is stopped here. In that case
                    // pausedPosition keeps the stored position.
                    if (MainActivity.playbackPaused == 1) {
                        MainActivity.playbackPaused = 0;
                        playlist.startService(new Intent(playlist.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.pauseimg);
                        // If the stored name is not in this playlist's songNames, indexOf gives
                        // -1, and the check below leaves every row as it is.
                        songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(playlist.preferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            // The row is replaced with a new MusicItem flagged true, and
                            // notifyDataSetChanged redraws the list with that mark.
                            InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(playlist.preferences.getString("songsName", ""), true));
                            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                        }
                        // Returning here keeps the isPlaying call below from running on a null
                        // player.
                        return;
                    }
                    // With no stop recorded here, pausedPosition is reset to 0 before starting.
                    MainActivity.pausedPosition = 0;
                    MainActivity.playbackPaused = 0;
                    playlist.startService(new Intent(playlist.getApplicationContext(), MediaPlayerService.class));
                    InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.pause);
                    songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(playlist.preferences.getString("songsName", ""));
                    if (songIndex >= 0) {
                        InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(playlist.preferences.getString("songsName", ""), true));
                        InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                try {
                    // isPlaying sits in its own try, so a player in a state where the call throws
                    // falls into the catch, which still starts playback.
                    if (MediaPlayerService.mediaPlayer.isPlaying()) {
                        // remember where playback stopped so it can resume from there
                        MainActivity.playbackPaused = 1;
                        MainActivity.pausedPosition = MediaPlayerService.mediaPlayer.getCurrentPosition();
                        // The position is taken before stopService is called.
                        playlist.stopService(new Intent(playlist.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.playimg);
                        songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(playlist.preferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(playlist.preferences.getString("songsName", ""), false));
                            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                        }
                    } else if (MainActivity.playbackPaused == 1) {
                        MainActivity.playbackPaused = 0;
                        playlist.startService(new Intent(playlist.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.pause);
                        songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(playlist.preferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(playlist.preferences.getString("songsName", ""), true));
                            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Otherwise playback starts over: a stale pausedPosition of 42000 is
                        // cleared to 0 when playbackPaused is 0.
                        MainActivity.pausedPosition = 0;
                        MainActivity.playbackPaused = 0;
                        playlist.startService(new Intent(playlist.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.pause);
                        songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(playlist.preferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(playlist.preferences.getString("songsName", ""), true));
                            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // The fallback repeats the two start branches above and chooses between
                    // resuming and restarting from playbackPaused alone.
                    if (MainActivity.playbackPaused == 1) {
                        MainActivity.playbackPaused = 0;
                        playlist.startService(new Intent(playlist.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.pause);
                        songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(playlist.preferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(playlist.preferences.getString("songsName", ""), true));
                            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                        }
                    } else {
                        MainActivity.pausedPosition = 0;
                        MainActivity.playbackPaused = 0;
                        playlist.startService(new Intent(playlist.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.pause);
                        songIndex = InnerSongsDisplayPlaylist.songNames.indexOf(playlist.preferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplayPlaylist.songItems.set(songIndex, new MusicItem(playlist.preferences.getString("songsName", ""), true));
                            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
