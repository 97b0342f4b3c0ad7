/*
 * Pushes the now-playing song to the lock-screen remote control and to both notification layouts,
 * then moves the service to the foreground. The song details come from the player's preferences
 * under songsName, songsArtist and songsIcon. Each stage sits in its own try, so a failure in one
 * stage does not stop the later ones. The shared state is static:
 * LockScreenActivity.remoteControlClient and the MediaPlayerService views, notification and
 * context must be set up before this runs.
 */
package com.quarolor.music.player;

import android.app.Service;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

final class MediaNotificationUpdater implements Runnable {
    /**
     * Only its musicPlayer is used, for preferences, the content resolver, resources and the
     * package name.
     */
    private PreviousClickListener listener;
    MediaNotificationUpdater(PreviousClickListener previousClickListener) {
           listener = previousClickListener;
    }

    public final void run() {
        // Lock screen controls and notification layouts are only updated on API 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Catching NoClassDefFoundError as well as exceptions lets the notification updates
            // below still run when this step cannot load its classes.
            try {
                LockScreenActivity.
                        registerMediaButton(listener.musicPlayer);
            } catch (Exception e) {
            } catch (NoClassDefFoundError e) {
            }
            try {
                Bitmap bitmap;
                try {
                    Uri artworkUri = Uri
                            .parse("content://media/external/audio/albumart");
                    // songsIcon is stored as a string. A value such as 42 is appended as the album
                    // id, while a non-numeric value throws and falls back to the bundled artwork.
                    int albumId = Integer.parseInt(listener.musicPlayer.prefs.
                            getString("songsIcon", "0"));
                    Uri albumArtUri = ContentUris.withAppendedId(artworkUri,
                            albumId);
                    // If the store has no art for that id, getBitmap throws and the same fallback
                    // is used.
                    bitmap = MediaStore.Images.Media.getBitmap(
                            listener.musicPlayer.getContentResolver(),
                            albumArtUri);
                } catch (Exception e) {
                    // Decoded from the app's own resources, so it needs no media-store entry.
                    bitmap = BitmapFactory.decodeResource(
                            listener.musicPlayer.getResources(),
                            R.drawable.artimage_normal_thump);
                }
                try {
                    // editMetadata(true) starts from empty metadata, so only the title and artwork
                    // are set. The playing state is set only if apply succeeds.
                    LockScreenActivity.remoteControlClient.editMetadata(true)
                            .putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
                                    listener.musicPlayer.prefs.
                                            getString("songsName", ""))
                            .putBitmap(
                                    RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                                    bitmap).apply();
                    LockScreenActivity.remoteControlClient
                            .setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            } catch (NoClassDefFoundError e) {
            }
            try {
                // These RemoteViews edits show up only when the notification is posted again,
                // which the startForeground call at the end of the next block does.
                MediaPlayerService.bigNotificationView.setTextViewText(
                        R.id.status_bar_track_name, listener.musicPlayer.prefs.
                                getString("songsName", ""));
                MediaPlayerService.bigNotificationView.setTextViewText(
                        R.id.status_bar_artist_name, listener.musicPlayer.prefs.
                                getString("songsArtist", ""));
                MediaPlayerService.bigNotificationView
                        .setImageViewUri(
                                R.id.status_bar_play,
                                Uri.parse("android.resource://" + listener.musicPlayer.
                                        getPackageName() + "/drawable/click_pause_xml"));
                // Only a failure to parse songsIcon reaches the small fallback image; the URI is
                // set without checking that art exists for it.
                try {
                    Uri artworkUri = Uri
                            .parse("content://media/external/audio/albumart");
                    int albumId = Integer.parseInt(listener.musicPlayer.prefs.
                            getString("songsIcon", "0"));
                    Uri albumArtUri = ContentUris.withAppendedId(artworkUri,
                            albumId);
                    MediaPlayerService.bigNotificationView
                            .setImageViewUri(R.id.status_bar_album_art,
                                    albumArtUri);
                } catch (Exception e) {
                    MediaPlayerService.bigNotificationView
                            .setImageViewUri(
                                    R.id.status_bar_album_art,
                                    Uri.parse("android.resource://" + listener.musicPlayer.
                                            getPackageName() + "/drawable/artimage_normal_thump_small"));
                }
            } catch (Exception e) {
            }
            // Sets the same fields for the compact layout. The startForeground call at the end of
            // this block uses id 1. It is skipped if any step before it throws, or if
            // MediaPlayerService.context is not a Service.
            try {
                MediaPlayerService.notificationView.setTextViewText(
                        R.id.status_bar_track_name, listener.musicPlayer.prefs.
                                getString("songsName", ""));
                MediaPlayerService.notificationView.setTextViewText(
                        R.id.status_bar_artist_name, listener.musicPlayer.prefs.
                                getString("songsArtist", ""));
                MediaPlayerService.notificationView
                        .setImageViewUri(
                                R.id.status_bar_play,
                                Uri.parse("android.resource://" + listener.musicPlayer.
                                        getPackageName() + "/drawable/click_pause_xml"));
                try {
                    Uri artworkUri = Uri
                            .parse("content://media/external/audio/albumart");
                    int albumId = Integer.parseInt(listener.musicPlayer.prefs.
                            getString("songsIcon", "0"));
                    Uri albumArtUri = ContentUris.withAppendedId(artworkUri,
                            albumId);
                    MediaPlayerService.notificationView
                            .setImageViewUri(R.id.status_bar_album_art,
                                    albumArtUri);
                } catch (Exception e) {
                    MediaPlayerService.notificationView
                            .setImageViewUri(
                                    R.id.status_bar_album_art,
                                    Uri.parse("android.resource://" + listener.musicPlayer.
                                            getPackageName() + "/drawable/artimage_normal_thump_small"));
                }
                ((Service) MediaPlayerService.context)
                        .startForeground(
                                1,
                                MediaPlayerService.notification);
            } catch (Exception e) {
            }
        }
    }
}
