/*
 * Starts the song tapped in the list. It stores the index in MusicPlayer.position, copies that
 * entry's name, path, album, artist and icon from the player's parallel lists into preferences,
 * and adds the song to history. When MediaPlayerService already has a player, the song is switched
 * in place and a NotificationUpdater is posted; otherwise the service is started. Both paths
 * restart the progress updater, show the pause icon and set the title.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SongItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Package-private so NotificationUpdater can reach the player through this listener.
     */
    MusicPlayer player;

    SongItemClickListener(MusicPlayer musicPlayer){
        player = musicPlayer;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both branches set trackChanged to 1 again once the song is started.
        MusicPlayer.trackChanged = 1;
        // The adapter position is used as an index into all five song lists, so they must match
        // the list view's order and size.
        MusicPlayer.position = position;

        if (MediaPlayerService.mediaPlayer != null) {
            try {


                // Each preference is committed separately. The songs* keys are what
                // NotificationUpdater and the play button read later.
                player.prefsEditor.putString("songsName", player.songNames.get(MusicPlayer.position)).commit();
                player.prefsEditor.putString("songsPath", player.songPaths.get(MusicPlayer.position)).commit();

                player.prefsEditor.putString("songsAlbum", player.songAlbums.get(MusicPlayer.position)).commit();

                player.prefsEditor.putString("songsArtist", player.songArtists.get(MusicPlayer.position)).commit();

                player.prefsEditor.putString("songsIcon", player.songIcons.get(MusicPlayer.position)).commit();
                player.prefsEditor.putInt("position", position).commit();

                MainActivity.pausedPosition = 0;
                player.updateHistoryDelayed(player.songPaths.get(MusicPlayer.position), player.songNames
                                .get(MusicPlayer.position),
                        player.songAlbums.get(MusicPlayer.position), player.songArtists
                                .get(MusicPlayer.position),
                        player.songIcons.get(MusicPlayer.position));

                // The progress updater is stopped while the player is rebuilt, and posted again
                // after start.
                MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
                if (MediaPlayerService.mediaPlayer.isPlaying())
                    MediaPlayerService.mediaPlayer.stop();
                // reset returns the MediaPlayer to its idle state, which setDataSource requires.
                // stop is called only when the player is playing.
                MediaPlayerService.mediaPlayer.reset();
                MediaPlayerService.mediaPlayer.setDataSource(player.songPaths.get(position).toString());
                // prepare blocks until the file is ready, and start is valid only after it. If
                // this throws, control jumps to the catch after the preferences and history have
                // been updated, but before the button or title change.
                MediaPlayerService.mediaPlayer.prepare();
                MediaPlayerService.mediaPlayer.start();
                // Update the lock screen and notification 300ms after playback starts
                MusicPlayer.handler.postDelayed(new NotificationUpdater(this), 300);
                MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);


                MusicPlayer.playPauseButton
                        .setImageResource(R.drawable.pause);
                MusicPlayer.songTitle.setText(player.songNames.get(MusicPlayer.position).toString());
                MusicPlayer.trackChanged = 1;

            } catch (Exception e) {

            }

        } else {
            player.prefsEditor.putString("songsName", player.songNames.get(MusicPlayer.position)).commit();
            player.prefsEditor.putString("songsPath", player.songPaths.get(MusicPlayer.position)).commit();
            player.prefsEditor.putString("songsAlbum", player.songAlbums.get(MusicPlayer.position)).commit();
            player.prefsEditor.putString("songsArtist", player.songArtists.get(MusicPlayer.position)).commit();
            player.prefsEditor.putString("songsIcon", player.songIcons.get(MusicPlayer.position)).commit();
            player.prefsEditor.putInt("position", MusicPlayer.position).commit();
            MainActivity.pausedPosition = 0;
            player.updateHistoryDelayed(player.songPaths.get(MusicPlayer.position), player.songNames
                            .get(MusicPlayer.position),
                    player.songAlbums.get(MusicPlayer.position), player.songArtists
                            .get(MusicPlayer.position),
                    player.songIcons.get(MusicPlayer.position));
            // No player exists yet, so the preferences and history are written before the service
            // is started.
            Intent service = new Intent(player.getApplicationContext(),
                    MediaPlayerService.class);
            service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            player.startService(service);
            MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
            MusicPlayer.playPauseButton.setImageResource(R.drawable.pause);
            MusicPlayer.trackChanged = 1;
            MusicPlayer.songTitle.setText(player.songNames.get(MusicPlayer.position).toString());
        }
    }
}
