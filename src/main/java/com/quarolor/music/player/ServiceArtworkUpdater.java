/*
 * Refreshes the lock-screen media controls for the current track when run. It registers the media
 * button, then builds artwork from the album id stored in prefs under songsIcon, and pushes the
 * title, artwork and a playing state to LockScreenActivity.remoteControlClient. Each stage has its
 * own try, so a failure in one still lets the next run, and a NoClassDefFoundError from the
 * platform is swallowed too.
 */
package com.quarolor.music.player;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.provider.MediaStore;

/** Updates artwork for media player service */
final class ServiceArtworkUpdater implements Runnable
{
    private MediaPlayerService service; // Reference to the parent service

    /**
     * Create a new service artwork updater
     */
    ServiceArtworkUpdater(final MediaPlayerService service)
    {
        this.service = service;
    }
    
    @Override
    public final void run()
    {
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
    }
}
