/*
 * Runs once, posted by SongItemClickListener 300 ms after a new song starts, to push the current
 * song to the lock screen, the home widget and both playback notifications. Everything it shows is
 * read from the player's preferences (songsName, songsArtist, songsIcon), not from the song lists,
 * so those preferences must be written before it runs. The lock screen and each notification view
 * are updated in their own try blocks that swallow errors, so a failure in one still lets the
 * later ones run.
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

final class NotificationUpdater implements Runnable {
    private SongItemClickListener songClickListener;

    NotificationUpdater(SongItemClickListener listener){
        songClickListener = listener;
    }
    @Override
    public final void run() {

        // Below Honeycomb the whole update is skipped and run does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // A failure to register the media button is ignored so the metadata update still
                // runs.
                LockScreenActivity.registerMediaButton(songClickListener.player);
            } catch (NoClassDefFoundError | Exception e) {

            }


            // Lock screen metadata: song title and album art
            try {
                Bitmap bitmap = null;
                try {

                    Uri sArtworkUri = Uri
                            .parse("content://media/external/audio/albumart");

                    // songsIcon holds an album id as text. A missing key gives 0, and a
                    // non-numeric value throws NumberFormatException, which lands in the fallback
                    // below.
                    int albumid = Integer.parseInt(songClickListener.player.prefs
                            .getString("songsIcon", "0"));

                    Uri albumArtUri = ContentUris.withAppendedId(
                            sArtworkUri, albumid);

                    bitmap = MediaStore.Images.Media
                            .getBitmap(
                                    songClickListener.player.getContentResolver(),
                                    albumArtUri);

                } catch (Exception e) {
                    // Any failure to resolve or load the album art, such as a bad id or a missing
                    // image, falls back to the bundled placeholder image.
                    bitmap = BitmapFactory
                            .decodeResource(
                                    songClickListener.player.getResources(),
                                    R.drawable.album_art_placeholder);
                }


                // editMetadata(true) starts from empty metadata, so only the title and artwork set
                // here remain on the lock screen; apply commits them.
                LockScreenActivity.remoteControlClient
                        .editMetadata(true)
                        .putString(
                                MediaMetadataRetriever.METADATA_KEY_TITLE,
                                songClickListener.player.prefs.getString(
                                        "songsName", ""))
                        .putBitmap(
                                RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                                bitmap).apply();

                // The lock screen is marked as playing because this runs right after a song has
                // been started.
                LockScreenActivity.remoteControlClient
                        .setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);


            } catch (Exception | NoClassDefFoundError e) {
            }


            // This call is outside any try block, so an exception from updateWidget ends run
            // before either notification is updated.
            songClickListener.player.updateWidget();
            try {
                MediaPlayerService.bigNotificationView.setTextViewText(
                        R.id.status_bar_track_name, songClickListener.player.prefs
                                .getString("songsName", ""));
                MediaPlayerService.bigNotificationView.setTextViewText(
                        R.id.status_bar_artist_name, songClickListener.player.prefs
                                .getString("songsArtist", ""));
                // The play slot gets the pause drawable because a song is playing. The drawable is
                // addressed by an android.resource URI built from the package name.
                MediaPlayerService.bigNotificationView.setImageViewUri(
                        R.id.status_bar_play,
                        Uri.parse("android.resource://"
                                + songClickListener.player
                                .getPackageName() + "/drawable/click_pause_xml"));

                try {
                    Uri sArtworkUri = Uri
                            .parse("content://media/external/audio/albumart");

                    // The album art URI is built the same way as for the lock screen. Only a
                    // failure while building it, such as a non-numeric id, selects the small
                    // thumbnail fallback.
                    int albumid = Integer.parseInt(songClickListener.player.prefs
                            .getString("songsIcon", "0"));

                    Uri albumArtUri = ContentUris.withAppendedId(
                            sArtworkUri, albumid);

                    MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art,
                            albumArtUri);

                } catch (Exception e) {
                    MediaPlayerService.bigNotificationView
                            .setImageViewUri(
                                    R.id.status_bar_album_art,
                                    Uri.parse("android.resource://"
                                            + songClickListener.player
                                            .getPackageName()
                                            + "/drawable/artimage_normal_thump_small"));
                }

            } catch (Exception e) {
            }
            // The standard notification view is updated in a separate try block, so an error in
            // the big view does not stop it. At the end of this block, startForeground posts
            // MediaPlayerService.notification again under id 1. That call is skipped if any
            // earlier step in the block throws.
            try {

                MediaPlayerService.notificationView.setTextViewText(
                        R.id.status_bar_track_name, songClickListener.player.prefs
                                .getString("songsName", ""));
                MediaPlayerService.notificationView.setTextViewText(
                        R.id.status_bar_artist_name, songClickListener.player.prefs
                                .getString("songsArtist", ""));
                MediaPlayerService.notificationView
                        .setImageViewUri(
                                R.id.status_bar_play,
                                Uri.parse("android.resource://"
                                        + songClickListener.player
                                        .getPackageName() + "/drawable/click_pause_xml"));

                try {
                    Uri sArtworkUri = Uri
                            .parse("content://media/external/audio/albumart");

                    int albumid = Integer.parseInt(songClickListener.player.prefs
                            .getString("songsIcon", "0"));

                    Uri albumArtUri = ContentUris.withAppendedId(
                            sArtworkUri, albumid);

                    MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art,
                            albumArtUri);

                } catch (Exception e) {
                    MediaPlayerService.notificationView
                            .setImageViewUri(
                                    R.id.status_bar_album_art,
                                    Uri.parse("android.resource://"
                                            + songClickListener.player
                                            .getPackageName()
                                            + "/drawable/artimage_normal_thump_small"));
                }



                ((Service) MediaPlayerService.context).startForeground(
                        1,
                        MediaPlayerService.notification);


            } catch (Exception e) {
            }
        }
    }
}
