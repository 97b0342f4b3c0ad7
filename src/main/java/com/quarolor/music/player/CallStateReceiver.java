package com.quarolor.music.player;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Listener for handling telephone call state changes */
final class CallStateReceiver extends PhoneStateListener
{
    private MediaPlayerService service; // Reference to the parent service

    /**
     * Create a new call state receiver
     */
    CallStateReceiver(final MediaPlayerService service)
    {
        this.service = service;
    }

    /**
     * Pauses on ringing or off-hook, and resumes on idle only when this receiver did the pausing.
     * pausedForCall equal to 1 is that mark.
     */
    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber)
    {
        try
        {
            if (state == TelephonyManager.CALL_STATE_RINGING)
            {
                System.out.println("Called Ringing: ");

                // Only a playing track is paused, so a track the user had paused leaves
                // pausedForCall at 0 and stays paused after the call.
                if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
                {
                    // Pause the song and mark it as paused for later resume
                    MediaPlayerService.mediaPlayer.pause();
                    MediaPlayerService.pausedForCall = 1;
                    MusicPlayer.playPauseButton.setImageResource(R.drawable.play);
                    MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
                }
            }

            else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
            {
                System.out.println("Called OffHook: ");

                // After ringing the player is already paused, so answering finds isPlaying false
                // and leaves pausedForCall at 1 from the ringing step.
                if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying())
                {
                    // Pause the song and mark it as paused for later resume
                    MediaPlayerService.pausedForCall = 1;
                    MediaPlayerService.mediaPlayer.pause();
                    MusicPlayer.playPauseButton.setImageResource(R.drawable.play);
                    MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
                }
            }

            else if (state == TelephonyManager.CALL_STATE_IDLE)
            {
                System.out.println("Called IDLE: ");

                // pausedForCall is cleared before start, so a repeated idle event does not restart
                // playback.
                if (MediaPlayerService.mediaPlayer != null && MediaPlayerService.pausedForCall == 1)
                {
                    // Resume playing the current song
                    MediaPlayerService.pausedForCall = 0;
                    MediaPlayerService.mediaPlayer.start();

                    // Try to register media button
                    try {LockScreenActivity.registerMediaButton(service);}
                    catch (final Exception | NoClassDefFoundError e) {}

                    // Update artwork
                    try
                    {
                        Bitmap largeIcon = null;

                        try
                        {
                            final Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                            final int albumId = Integer.parseInt(MediaPlayerService.prefs.getString("songsIcon", "0"));
                            final Uri albumArtworkUri = ContentUris.withAppendedId(artworkUri, albumId);

                            largeIcon = MediaStore.Images.Media.getBitmap(service.getContentResolver(), albumArtworkUri);
                        }

                        catch (final Exception e)
                        {
                            largeIcon = BitmapFactory.decodeResource(service.getResources(), R.drawable.albumart_small_album);
                        }

                        LockScreenActivity.remoteControlClient
                        .editMetadata(true)
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, MediaPlayerService.prefs.getString("songsName", ""))
                        .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, largeIcon)
                        .apply();

                        LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }

                    catch (final Exception | NoClassDefFoundError e) {}

                    // This is outside any inner try. A failure here skips the player screen update
                    // below, although playback has already resumed.
                    MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name, MediaPlayerService.prefs.getString("songsName", ""));
                    MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name, MediaPlayerService.prefs.getString("songsArtist", ""));
                    // Re-posts notification id 1 so the refreshed title and artist show.
                    service.startForeground(1, MediaPlayerService.notification);

                    try
                    {
                        // Update the music player
                        MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
                        MusicPlayer.playPauseButton.setImageResource(R.drawable.pause_button);
                    }

                    catch (final Exception e) {}
                }
            }

            // super is called only when nothing above threw.
            super.onCallStateChanged(state, incomingNumber);
        }

        catch (final Exception e) {}
    }
}
