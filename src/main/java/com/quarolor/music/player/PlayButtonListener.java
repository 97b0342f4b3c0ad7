/*
 * Drives the play/pause button as a three-way toggle over shared static state:
 * MediaPlayerService.mediaPlayer, MainActivity.playbackPaused and MainActivity.pausedPosition. A
 * press while playing saves the offset and stops the service. A press after a pause restarts the
 * service. Any other press zeroes the offset, records the current list entry in history and starts
 * the service. The same resume-or-start choice is repeated for a missing player and for a player
 * whose state query throws. Every press with a non-empty list then reloads the album art with
 * Picasso.
 */
package com.quarolor.music.player;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

final class PlayButtonListener implements View.OnClickListener {

    private MusicPlayer player;

    PlayButtonListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }

    @Override
    public final void onClick(View v) {


        // Any press first collapses the open overflow menu, keeping menuVisible and the layout in
        // step.
        if (player.menuVisible == 1) {
            player.menuVisible = 0;
            player.menuLayout.setVisibility(LinearLayout.GONE);
        }
        // With an empty song list the press does nothing, which also keeps the get(position) calls
        // below from running on empty lists.
        if (player.songNames.size() > 0) {
            if (MediaPlayerService.mediaPlayer != null) {
                try {
                    // isPlaying can throw when the player is in an invalid state. That case goes
                    // to the catch block, which repeats the resume-or-start choice.
                    if (MediaPlayerService.mediaPlayer.isPlaying()) {

                        // Pausing saves the playback offset in pausedPosition and stops the whole
                        // service. playbackPaused = 1 routes the next press to the resume branch.
                        MainActivity.pausedPosition = MediaPlayerService.mediaPlayer
                                .getCurrentPosition();

                        // Pausing is done by stopping the whole service; this class never calls
                        // pause on the player itself.
                        player.stopService(new Intent(player
                                .getApplicationContext(), MediaPlayerService.class));
                        MusicPlayer.playPauseButton.setImageResource(R.drawable.play);

                        // The progress updater is removed so it no longer runs while paused.
                        MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
                        MainActivity.playbackPaused = 1;


                    } else {
                        // After a pause, the service is restarted without clearing pausedPosition,
                        // so the saved offset is kept. Otherwise pausedPosition is zeroed and the
                        // current song is queued.
                        if (MainActivity.playbackPaused == 1) {
                            MainActivity.playbackPaused = 0;
                            Intent service = new Intent(player
                                    .getApplicationContext(),
                                    MediaPlayerService.class);
                            service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            player.startService(service);
                            MusicPlayer.playPauseButton
                                    .setImageResource(R.drawable.pause);
                            MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);


                        } else {
                            MainActivity.pausedPosition = 0;
                            // The history entry is built from the five parallel lists at
                            // MusicPlayer.position, so every list must hold an entry at that
                            // index.
                            player.updateHistoryDelayed(player.songPaths.get(MusicPlayer.position),
                                    player.songNames.get(MusicPlayer.position),
                                    player.songAlbums.get(MusicPlayer.position),
                                    player.songArtists
                                            .get(MusicPlayer.position),
                                    player.songIcons.get(MusicPlayer.position));
                            Intent service = new Intent(player
                                    .getApplicationContext(),
                                    MediaPlayerService.class);
                            service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            player.startService(service);
                            MusicPlayer.playPauseButton
                                    .setImageResource(R.drawable.pause);
                            MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);

                        }
                    }
                } catch (Exception e) {
                    // Reached when any call in the try block throws; the same flag test chooses
                    // between resuming and a fresh start.
                    if (MainActivity.playbackPaused == 1) {
                        MainActivity.playbackPaused = 0;
                        Intent service = new Intent(player
                                .getApplicationContext(),
                                MediaPlayerService.class);
                        service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        player.startService(service);
                        MusicPlayer.playPauseButton
                                .setImageResource(R.drawable.pause);
                        MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);


                    } else {
                        MainActivity.pausedPosition = 0;
                        player.updateHistoryDelayed(player.songPaths.get(MusicPlayer.position),
                                player.songNames.get(MusicPlayer.position),
                                player.songAlbums.get(MusicPlayer.position),
                                player.songArtists.get(MusicPlayer.position),
                                player.songIcons.get(MusicPlayer.position));
                        Intent service = new Intent(player
                                .getApplicationContext(),
                                MediaPlayerService.class);
                        service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        player.startService(service);
                        MusicPlayer.playPauseButton
                                .setImageResource(R.drawable.pause);
                        MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);

                    }
                }
            } else {
                // No player exists yet, so playback can only resume or start. Here pausedPosition
                // is zeroed after the history update rather than before it.
                if (MainActivity.playbackPaused == 1) {
                    MainActivity.playbackPaused = 0;
                    Intent service = new Intent(player
                            .getApplicationContext(), MediaPlayerService.class);
                    service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    player.startService(service);
                    MusicPlayer.playPauseButton.setImageResource(R.drawable.pause);
                    // Posting with no delay runs the progress updater on the next pass of the
                    // handler's loop.
                    MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);

                } else {
                    player.updateHistoryDelayed(player.songPaths.get(MusicPlayer.position),
                            player.songNames.get(MusicPlayer.position),
                            player.songAlbums.get(MusicPlayer.position),
                            player.songArtists.get(MusicPlayer.position),
                            player.songIcons.get(MusicPlayer.position));
                    MainActivity.pausedPosition = 0;
                    Intent service = new Intent(player
                            .getApplicationContext(), MediaPlayerService.class);
                    service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    player.startService(service);
                    MusicPlayer.playPauseButton.setImageResource(R.drawable.pause);
                    MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);

                }
            }

            // The art is looked up from the songsIcon preference, not from songIcons at the
            // current position.
            Uri albumArtUri = null;

            // The default here is an empty string, so a missing key makes parseInt throw and
            // albumArtUri stays null.
            try {
                albumArtUri = ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        Integer.parseInt(player.prefs
                                .getString("songsIcon", "")));
            } catch (Exception e) {
            }

            // Falls back to the default artwork when no album art URI is available
            try {
                // With a null albumArtUri, toString throws NullPointerException and the catch
                // loads the note thumbnail instead. Otherwise Picasso shows that thumbnail while
                // loading and on a load error.
                com.squareup.picasso.Picasso.with(player).load(albumArtUri.toString())
                        .placeholder(R.drawable.music_note_thumb)
                        .error(R.drawable.music_note_thumb).into(MusicPlayer.albumArt);

            } catch (Exception e) {
                com.squareup.picasso.Picasso.with(player).load(R.drawable.music_note_thumb)
                        .placeholder(R.drawable.music_note_thumb)
                        .error(R.drawable.music_note_thumb).into(MusicPlayer.albumArt);
            }
        }
    }
}
