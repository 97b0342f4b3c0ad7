/*
 * Handles the main play/pause button by starting or stopping MediaPlayerService. It mirrors the
 * state in shared static fields, in the button icon and in the playing mark on the current song's
 * list item. If the size preference is 0 or less, nothing happens. If the service's player is
 * null, it resumes or starts fresh. If the player is playing, it pauses. Otherwise it resumes or
 * starts fresh. The third block runs only when the second one throws, and it repeats the start
 * logic.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class PlayPauseClickListener3 implements View.OnClickListener {
    
    private MainActivity activity;

    PlayPauseClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * playbackPaused == 1 marks a paused song. Pausing stores the playback position in pausedPosition;
     * a fresh start resets it to 0.
     */
    @Override
    public final void onClick(View view) {
        this.activity.backPressed = 0;
        try {
            // With size at 0 or less, including when the key is missing, the click does nothing.
            if (this.activity.prefs.getInt("size", 0) <= 0) {
                return;
            }
            if (MediaPlayerService.mediaPlayer == null) {
                // Paused with no player: the service restarts with pausedPosition kept, so it can
                // resume from the stored position.
                if (MainActivity.playbackPaused == 1) {
                    MainActivity.playbackPaused = 0;
                    Intent intent = new Intent(activity.getApplicationContext(), MediaPlayerService.class);
                    // This resume intent carries FLAG_ACTIVITY_CLEAR_TASK, unlike the fresh-start
                    // intents.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.activity.startService(intent);
                    MainActivity.playPauseButton.setImageResource(R.drawable.pause);
                    // indexOf returns -1 when the stored name is not in songNames. set then
                    // throws, and the catch returns silently after the service has already
                    // started.
                    int songIndex = SongLibrary.songNames.indexOf(this.activity.prefs.getString("songsName", ""));
                    SongLibrary.songItems.set(songIndex, new MusicItem(this.activity.prefs.getString("songsName", ""), true));
                    SongLibrary.songAdapter.notifyDataSetChanged();
                    return;
                }
                MainActivity.pausedPosition = 0;
                MainActivity.playbackPaused = 0;
                this.activity.startService(new Intent(this.activity.getApplicationContext(), MediaPlayerService.class));
                MainActivity.playPauseButton.setImageResource(R.drawable.pause);
                int songIndex = SongLibrary.songNames.indexOf(this.activity.prefs.getString("songsName", ""));
                SongLibrary.songItems.set(songIndex, new MusicItem(this.activity.prefs.getString("songsName", ""), true));
                SongLibrary.songAdapter.notifyDataSetChanged();
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            // Reaching here means mediaPlayer was non-null, because the null case above always
            // returns.
            if (MediaPlayerService.mediaPlayer.isPlaying()) {
                MainActivity.playbackPaused = 1;
                // The position is read before stopService, while the player still exists. For
                // example, pausing 42 s in stores 42000, since getCurrentPosition counts
                // milliseconds.
                MainActivity.pausedPosition = MediaPlayerService.mediaPlayer.getCurrentPosition();
                this.activity.stopService(new Intent(this.activity.getApplicationContext(), MediaPlayerService.class));
                MainActivity.playPauseButton.setImageResource(R.drawable.play);
                int songIndex = SongLibrary.songNames.indexOf(this.activity.prefs.getString("songsName", ""));
                SongLibrary.songItems.set(songIndex, new MusicItem(this.activity.prefs.getString("songsName", ""), false));
                SongLibrary.songAdapter.notifyDataSetChanged();
                return;
            } else if (MainActivity.playbackPaused == 1) {
                MainActivity.playbackPaused = 0;
                Intent intent = new Intent(activity.getApplicationContext(), MediaPlayerService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.activity.startService(intent);
                MainActivity.playPauseButton.setImageResource(R.drawable.pause);
                int songIndex = SongLibrary.songNames.indexOf(this.activity.prefs.getString("songsName", ""));
                SongLibrary.songItems.set(songIndex, new MusicItem(this.activity.prefs.getString("songsName", ""), true));
                SongLibrary.songAdapter.notifyDataSetChanged();
                return;
            }
            // Neither playing nor paused: clear both fields and start from position 0.
            MainActivity.pausedPosition = 0;
            MainActivity.playbackPaused = 0;
            this.activity.startService(new Intent(this.activity.getApplicationContext(), MediaPlayerService.class));
            MainActivity.playPauseButton.setImageResource(R.drawable.pause);
            int songIndex = SongLibrary.songNames.indexOf(this.activity.prefs.getString("songsName", ""));
            SongLibrary.songItems.set(songIndex, new MusicItem(this.activity.prefs.getString("songsName", ""), true));
            SongLibrary.songAdapter.notifyDataSetChanged();
            return;
        } catch (Exception e) {

        }
        // Reached only if the block above threw, for example from isPlaying() on a player in an
        // invalid state, or from a list update after the service was already started or stopped
        // there. In that case a start is attempted again.
        try {
            if (MainActivity.playbackPaused == 1) {
                MainActivity.playbackPaused = 0;
                // This resume intent has no flags, unlike the resume intents above.
                this.activity.startService(new Intent(this.activity.getApplicationContext(), MediaPlayerService.class));
                MainActivity.playPauseButton.setImageResource(R.drawable.pause);
                int songIndex = SongLibrary.songNames.indexOf(this.activity.prefs.getString("songsName", ""));
                SongLibrary.songItems.set(songIndex, new MusicItem(this.activity.prefs.getString("songsName", ""), true));
                SongLibrary.songAdapter.notifyDataSetChanged();
                return;
            }
            MainActivity.playbackPaused = 0;
            MainActivity.pausedPosition = 0;
            this.activity.startService(new Intent(this.activity.getApplicationContext(), MediaPlayerService.class));
            MainActivity.playPauseButton.setImageResource(R.drawable.pause);
            int songIndex = SongLibrary.songNames.indexOf(this.activity.prefs.getString("songsName", ""));
            SongLibrary.songItems.set(songIndex, new MusicItem(this.activity.prefs.getString("songsName", ""), true));
            SongLibrary.songAdapter.notifyDataSetChanged();
            return;
        } catch (Exception e) {
        }
    }
}
