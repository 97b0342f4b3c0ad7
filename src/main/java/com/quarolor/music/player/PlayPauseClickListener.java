/*
 * Toggles playback from the song list screen. State is shared through statics:
 * MediaPlayerService.mediaPlayer, MainActivity.playbackPaused and pausedPosition, and
 * InnerSongsDisplay's playPauseButton, songNames, songItems and songListAdapter. A press while the
 * player is playing saves the position, stops the service, shows the play icon and rebuilds the
 * current song's row with false; any other press starts the service, shows the pause icon and
 * rebuilds the row with true. Example: pausing at 42000 ms leaves playbackPaused 1 and
 * pausedPosition 42000; the next press keeps 42000, while a press with playbackPaused 0 resets it
 * to 0.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    private InnerSongsDisplay display;

    PlayPauseClickListener(InnerSongsDisplay display) {
        this.display = display;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any exception that escapes the inner handling is caught and ignored, leaving the button
        // and list as they were at that moment.
        try {
            // A missing size preference reads as 0, so with no saved song list the press does
            // nothing at all.
            if (this.display.playerPreferences.getInt("size", 0) <= 0) {
                return;
            }
            // With no player object, control skips to the last two branches, which make the same
            // resume-or-restart choice without asking isPlaying.
            if (MediaPlayerService.mediaPlayer != null) {
                try {
                    if (MediaPlayerService.mediaPlayer.isPlaying()) {
                        // Pause path: playbackPaused 1 marks the paused state, and pausedPosition
                        // keeps the current playback position.
                        MainActivity.playbackPaused = 1;
                        // The position is read before stopService, because the stop call comes
                        // next and the position is taken from this same player.
                        MainActivity.pausedPosition = MediaPlayerService.mediaPlayer.getCurrentPosition();
                        this.display.stopService(new Intent(this.display.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.play);
                        // indexOf gives -1 when the saved song name is not in songNames, for
                        // example an empty name, and then no row is changed. The index is used on
                        // songItems, so songNames and songItems must stay in the same order.
                        int songIndex = InnerSongsDisplay.songNames.indexOf(this.display.playerPreferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplay.songItems.set(songIndex, new MusicItem(this.display.playerPreferences.getString("songsName", ""), false));
                            // notifyDataSetChanged makes the list call getView again, which sets
                            // each row's badge from isPlaying.
                            InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // playbackPaused 1 means the last action was a pause. pausedPosition is left
                    // holding the position saved then.
                    if (MainActivity.playbackPaused == 1) {
                        MainActivity.playbackPaused = 0;
                        // No extras are put on the Intent; the only difference from a fresh start
                        // is that pausedPosition keeps its saved value.
                        this.display.startService(new Intent(this.display.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.pause);
                        int songIndex = InnerSongsDisplay.songNames.indexOf(this.display.playerPreferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplay.songItems.set(songIndex, new MusicItem(this.display.playerPreferences.getString("songsName", ""), true));
                            InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    // Not resuming a pause, so pausedPosition is reset to 0 before the service
                    // starts.
                    MainActivity.pausedPosition = 0;
                    MainActivity.playbackPaused = 0;
                    this.display.startService(new Intent(this.display.getApplicationContext(), MediaPlayerService.class));
                    InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.pause);
                    int songIndex = InnerSongsDisplay.songNames.indexOf(this.display.playerPreferences.getString("songsName", ""));
                    if (songIndex >= 0) {
                        InnerSongsDisplay.songItems.set(songIndex, new MusicItem(this.display.playerPreferences.getString("songsName", ""), true));
                        InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    if (MainActivity.playbackPaused == 1) {
                        MainActivity.playbackPaused = 0;
                        this.display.startService(new Intent(this.display.getApplicationContext(), MediaPlayerService.class));
                        InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.pause);
                        int songIndex = InnerSongsDisplay.songNames.indexOf(this.display.playerPreferences.getString("songsName", ""));
                        if (songIndex >= 0) {
                            InnerSongsDisplay.songItems.set(songIndex, new MusicItem(this.display.playerPreferences.getString("songsName", ""), true));
                            InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    MainActivity.playbackPaused = 0;
                    MainActivity.pausedPosition = 0;
                    this.display.startService(new Intent(this.display.getApplicationContext(), MediaPlayerService.class));
                    InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.pause);
                    int songIndex = InnerSongsDisplay.songNames.indexOf(this.display.playerPreferences.getString("songsName", ""));
                    if (songIndex >= 0) {
                        InnerSongsDisplay.songItems.set(songIndex, new MusicItem(this.display.playerPreferences.getString("songsName", ""), true));
                        InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
            }
            // Reached only when MediaPlayerService.mediaPlayer is null: a saved pause resumes with
            // its position kept.
            if (MainActivity.playbackPaused == 1) {
                MainActivity.playbackPaused = 0;
                this.display.startService(new Intent(this.display.getApplicationContext(), MediaPlayerService.class));
                InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.pause);
                int songIndex = InnerSongsDisplay.songNames.indexOf(this.display.playerPreferences.getString("songsName", ""));
                if (songIndex >= 0) {
                    InnerSongsDisplay.songItems.set(songIndex, new MusicItem(this.display.playerPreferences.getString("songsName", ""), true));
                    InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            // Otherwise playback starts fresh from position 0.
            MainActivity.pausedPosition = 0;
            MainActivity.playbackPaused = 0;
            this.display.startService(new Intent(this.display.getApplicationContext(), MediaPlayerService.class));
            InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.pause);
            int songIndex = InnerSongsDisplay.songNames.indexOf(this.display.playerPreferences.getString("songsName", ""));
            if (songIndex >= 0) {
                InnerSongsDisplay.songItems.set(songIndex, new MusicItem(this.display.playerPreferences.getString("songsName", ""), true));
                InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
