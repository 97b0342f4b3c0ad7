/*
 * Handles the end of a track on the service's MediaPlayer. Unless playback was stopped, the stored
 * repeat mode chooses the next step: mode 1 moves to the next or a random index of the playlist
 * kept in prefs, and mode 2 restarts the same track. The per-index keys of the chosen entry are
 * copied into the current-track keys, and the lists, screens, lock screen, widget and notification
 * then read those keys. Most view updates have their own try, so one failure does not stop the
 * others. Steps outside those trys end the method through the outer catch.
 */
package com.quarolor.music.player;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;

import java.util.Random;

/** Main on-completion listener for media player service */
final class SongCompletionListener implements MediaPlayer.OnCompletionListener
{
    /**
     * Supplies the preferences editor, the favourites database, resources, the content resolver,
     * foreground notification and widget update used below.
     */
    private MediaPlayerService service; // Reference to the parent service
    
    /**
     * Create a new song completion listener
     */
    SongCompletionListener(final MediaPlayerService service)
    {
        this.service = service;
    }
    
    @Override
    public final void onCompletion(final MediaPlayer mp)
    {
        try
        {
            // When isStopped is set, a completion is ignored: nothing advances and no view
            // changes.
            if (!MediaPlayerService.isStopped)
            {
                Uri uri = null;
                // The play icon is shown first and is replaced by the pause icon only once a next
                // track or a repeat has started, so with an empty playlist it stays. If this line
                // throws, the outer catch skips everything below.
                MusicPlayer.playPauseButton.setImageResource(R.drawable.play);

                // An unset repeat preference counts as 1, which advances. Values other than 1 and
                // 2 match no case, and only the favourite and notification refresh below run.
                switch (MediaPlayerService.prefs.getInt("repeat", 1))
                {
                    // The three lists are looked up by songsName, so the old track must be
                    // unmarked here before songsName is overwritten. When a list lacks the name,
                    // indexOf gives -1, set throws, and that list is skipped.
                    case 1: // Play the next track
                        // Mark the current track as unselected
                        try
                        {
                            // Update the main track list
                            final int songNamePosition = SongLibrary.songNames.indexOf(MediaPlayerService.prefs.getString("songsName", ""));
                            // A MusicItem built with false is the unselected form of the row.
                            // Replacing it and calling notifyDataSetChanged redraws the list.
                            SongLibrary.songItems.set(songNamePosition, new MusicItem(MediaPlayerService.prefs.getString("songsName", ""), false));
                            SongLibrary.songAdapter.notifyDataSetChanged();
                        }

                        catch (final Exception e) {}

                        try
                        {
                            // Update the main song display
                            final int songNamePosition = InnerSongsDisplay.songNames.indexOf(MediaPlayerService.prefs.getString("songsName", ""));
                            InnerSongsDisplay.songItems.set(songNamePosition, new MusicItem(MediaPlayerService.prefs.getString("songsName", ""), false));
                            InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                        }

                        catch (Exception e) {}

                        try
                        {
                            // Update the playlist song display
                            final int songNamePosition = InnerSongsDisplayPlaylist.songNames.indexOf(MediaPlayerService.prefs.getString("songsName", ""));
                            InnerSongsDisplayPlaylist.songItems.set(songNamePosition, new MusicItem(MediaPlayerService.prefs.getString("songsName", ""), false));
                            InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                        }

                        catch (Exception e) {}

                        // position is the current index into the playlist stored in prefs, and
                        // size is its length. songname_N and the other per-index keys hold entry
                        // N.
                        final int currentPosition = MediaPlayerService.prefs.getInt("position", 0);
                        int totalSongs = MediaPlayerService.prefs.getInt("size", 0);

                        // With size 0 there is nothing to move to, so the current-track keys, the
                        // player and the screens are left unchanged.
                        if (totalSongs > 0)
                        {
                            // nextPosition is set by exactly one of the two branches below.
                            int nextPosition = 0;

                            if (MediaPlayerService.prefs.getInt("shuffle", 0) == 1)
                            {
                                // Get a random track to play
                                final Random generator = new Random();
                                int nextTrack;

                                // nextInt(totalSongs) gives 0 to totalSongs-1, and the loop draws
                                // again while it hits the current index. For example, size 5 at
                                // index 2 yields 0, 1, 3 or 4. With a single song, the totalSongs
                                // > 1 test ends the loop at once and index 0 plays again.
                                do
                                {
                                    nextTrack = generator.nextInt(totalSongs);
                                } while (nextTrack == currentPosition && totalSongs > 1);

                                nextPosition = nextTrack;
                            }

                            else
                            {
                                // totalSongs becomes the last index, so playback wraps: with size
                                // 5, index 4 goes to 0 and index 2 goes to 3.
                                totalSongs--;

                                if (currentPosition == totalSongs)
                                    nextPosition = 0;

                                else nextPosition = currentPosition + 1;
                            }

                            // Copies entry nextPosition into the current-track keys. commit writes
                            // each key at once, so songsName and songsPath can already be read by
                            // the marking and playback steps below.
                            service.prefsEditor.putString("songsName", MediaPlayerService.prefs.getString("songname_" + nextPosition, "")).commit();
                            service.prefsEditor.putString("songsPath", MediaPlayerService.prefs.getString("songpath_" + nextPosition, "")).commit();
                            service.prefsEditor.putString("songsAlbum", MediaPlayerService.prefs.getString("albumnamearray_" + nextPosition, "")).commit();
                            service.prefsEditor.putString("songsArtist", MediaPlayerService.prefs.getString("artistnamearray_" + nextPosition, "")).commit();
                            service.prefsEditor.putString("songsIcon", MediaPlayerService.prefs.getString("finalalbumid_" + nextPosition, "")).commit();
                            // position must match the copied entry so the next completion advances
                            // from here.
                            service.prefsEditor.putInt("position", nextPosition).commit();

                            // Mark the next track as selected
                            try
                            {
                                // Update the main track list
                                final int songNamePosition = SongLibrary.songNames.indexOf(MediaPlayerService.prefs.getString("songsName", ""));
                                // songsName now holds the new track, so the same lookup marks it
                                // as selected in each list.
                                SongLibrary.songItems.set(songNamePosition, new MusicItem(MediaPlayerService.prefs.getString("songsName", ""), true));
                                SongLibrary.songAdapter.notifyDataSetChanged();
                            }

                            catch (final Exception e) {}

                            try
                            {
                                // Update the main song display
                                final int songNamePosition = InnerSongsDisplay.songNames.indexOf(MediaPlayerService.prefs.getString("songsName", ""));
                                InnerSongsDisplay.songItems.set(songNamePosition, new MusicItem(MediaPlayerService.prefs.getString("songsName", ""), true));
                                InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
                            }

                            catch (Exception e) {}

                            try
                            {
                                // Update the playlist song display
                                final int songNamePosition = InnerSongsDisplayPlaylist.songNames.indexOf(MediaPlayerService.prefs.getString("songsName", ""));
                                InnerSongsDisplayPlaylist.songItems.set(songNamePosition, new MusicItem(MediaPlayerService.prefs.getString("songsName", ""), true));
                                InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
                            }

                            catch (Exception e) {}

                            try
                            {
                                // Start playing the next song
                                mp.reset();
                                // reset returns the player to idle so it can take a new source,
                                // and prepare loads songsPath synchronously before start. If any
                                // of these throws, the lock-screen and widget updates in this
                                // block are skipped, but the screen updates below still show the
                                // new track.
                                mp.setDataSource(MediaPlayerService.prefs.getString("songsPath", ""));
                                mp.prepare();
                                mp.start();
                                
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
                                        // Builds the same lock-screen artwork as
                                        // ServiceArtworkUpdater: the album id is appended to the
                                        // album-art URI, with the bundled drawable as the
                                        // fallback.
                                        final int albumId = Integer.parseInt(MediaPlayerService.prefs.getString("songsIcon", "0"));
                                        final Uri albumArtworkUri = ContentUris.withAppendedId(artworkUri, albumId);

                                        largeIcon = MediaStore.Images.Media.getBitmap(service.getContentResolver(), albumArtworkUri);
                                    }

                                    catch (final Exception e)
                                    {
                                        largeIcon = BitmapFactory.decodeResource(service.getResources(), R.drawable.albumart_small_album);
                                    }

                                    // Clearing the metadata first leaves nothing from the previous
                                    // track. The title and artwork are applied together, then the
                                    // state is set to playing.
                                    LockScreenActivity.remoteControlClient
                                    .editMetadata(true)
                                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, MediaPlayerService.prefs.getString("songsName", ""))
                                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, largeIcon)
                                    .apply();

                                    LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                                }

                                catch (final Exception | NoClassDefFoundError e) {}

                                // Runs only when the new track started without an exception.
                                service.updateWidget();
                            }
                            
                            catch (final Exception e) {}

                            try
                            {
                                final Uri currentArtworkUri = Uri.parse("content://media/external/audio/albumart");
                                // A missing or non-numeric songsIcon makes parseInt throw, which
                                // leaves uri null for the artwork loads below.
                                final int albumId = Integer.parseInt(MediaPlayerService.prefs.getString("songsIcon", ""));

                                uri = ContentUris.withAppendedId(currentArtworkUri, albumId);
                            }

                            catch (final Exception e) {}

                            try
                            {
                                // Update the music player controls
                                MusicPlayer.playPauseButton.setImageResource(R.drawable.pause_button);
                                // A zero delay posts the progress updater straight away, so the
                                // progress display follows the new track. trackChanged is set to 1
                                // and position to the new index for MusicPlayer to read.
                                MusicPlayer.handler.postDelayed(MusicPlayer.progressUpdater, 0);
                                MusicPlayer.trackChanged = 1;
                                MusicPlayer.position = nextPosition;

                                // When uri is null, toString throws and the catch loads the
                                // default medium artwork instead. A load that fails later shows
                                // the error drawable.
                                try
                                {
                                    // Get current song artwork
                                    Picasso.with(service)
                                    .load(uri.toString())
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(MusicPlayer.albumArt);
                                }

                                catch (final Exception e)
                                {
                                    Picasso.with(service)
                                    .load(R.drawable.albumart_small_medium)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(MusicPlayer.albumArt);
                                }

                                MusicPlayer.songTitle.setText(MediaPlayerService.prefs.getString("songsName", ""));
                                // refreshFavouriteState gets the new name so the player screen's
                                // favourite marker matches it.
                                MusicPlayer.refreshFavouriteState(MediaPlayerService.prefs.getString("songsName", ""));
                            }

                            catch (final Exception e) {}

                            // Update main activity information
                            try
                            {
                                // The main activity, both inner song screens and the equalizer
                                // screen each get the new title, a pause icon and artwork from
                                // uri. Each sits in its own try, and any exception thrown while
                                // starting an artwork load falls back to the bundled album
                                // drawable.
                                MainActivity.nowPlayingTitle.setText(MediaPlayerService.prefs.getString("songsName", ""));
                                MainActivity.playPauseButton.setImageResource(R.drawable.pause);

                                try
                                {
                                    // Update activity artwork
                                    Picasso.with(service)
                                    .load(uri)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(MainActivity.nowPlayingCoverArt);
                                }

                                catch (final Exception e)
                                {
                                    Picasso.with(service)
                                    .load(R.drawable.albumart_small_album)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(MainActivity.nowPlayingCoverArt);
                                }
                            }

                            catch (final Exception e) {}

                            // Update first inner activity information
                            try
                            {
                                InnerSongsDisplay.nowPlayingTitle.setText(MediaPlayerService.prefs.getString("songsName", ""));
                                InnerSongsDisplay.playPauseButton.setImageResource(R.drawable.pause);

                                try
                                {
                                    // Update activity artwork
                                    Picasso.with(service)
                                    .load(uri)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(InnerSongsDisplay.albumArtImage);
                                }

                                catch (final Exception e)
                                {
                                    Picasso.with(service)
                                    .load(R.drawable.albumart_small_album)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(InnerSongsDisplay.albumArtImage);
                                }
                            }

                            catch (final Exception e) {}

                            // Update second inner activity information
                            try
                            {
                                InnerSongsDisplayPlaylist.currentSongTitle.setText(MediaPlayerService.prefs.getString("songsName", ""));
                                InnerSongsDisplayPlaylist.playPauseButton.setImageResource(R.drawable.pause);

                                try
                                {
                                    // Update activity artwork
                                    Picasso.with(service)
                                    .load(uri)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(InnerSongsDisplayPlaylist.albumArt);
                                }

                                catch (final Exception e)
                                {
                                    Picasso.with(service)
                                    .load(R.drawable.albumart_small_album)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(InnerSongsDisplayPlaylist.albumArt);
                                }
                            }

                            catch (final Exception e) {}

                            // Update equalizer activity information
                            try
                            {
                                // Update song name
                                EqualizerBass.songTitle.setText(MediaPlayerService.prefs.getString("songsName", ""));
                                EqualizerBass.playPauseButton.setImageResource(R.drawable.pause);

                                try
                                {
                                    // Get artwork for the currently playing song
                                    Picasso.with(service)
                                    .load(uri)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(EqualizerBass.albumArt);
                                }

                                catch (final Exception e)
                                {
                                    // Get default artwork
                                    Picasso.with(service)
                                    .load(R.drawable.albumart_small_album)
                                    .placeholder(R.drawable.albumart_small_medium)
                                    .error(R.drawable.albumart_small_medium)
                                    .into(EqualizerBass.albumArt);
                                }
                            }

                            catch (final Exception e) {}
                        }

                        break;

                    case 2: // Repeat the current track
                        // A MediaPlayer that has completed restarts from the beginning on start,
                        // so no reset or prepare is needed to repeat. The prefs and list markings
                        // stay as they are.
                        mp.start();

                        // Try to register media button
                        try {LockScreenActivity.registerMediaButton(service);}
                        catch (final Exception | NoClassDefFoundError e) {}

                        // Update artwork
                        try
                        {
                            // Repeat refreshes the lock screen the same way as an advance, using
                            // the unchanged songsName and songsIcon.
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
                                largeIcon = BitmapFactory.decodeResource(service.getResources(),
                                R.drawable.albumart_small_album);
                            }

                            LockScreenActivity.remoteControlClient
                            .editMetadata(true)
                            .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, MediaPlayerService.prefs.getString("songsName", ""))
                            .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, largeIcon)
                            .apply();

                            LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }

                        catch (final Exception | NoClassDefFoundError e) {}
                        
                        // Update playback controls
                        MusicPlayer.playPauseButton.setImageResource(R.drawable.pause_button);
                        
                        break;
                }

                // Update favorite state
                final Cursor c = service.db.rawQuery("SELECT * FROM favourites WHERE songname=?;", new String[] { MediaPlayerService.prefs.getString("songsName", "") });
                
                // The query runs after the switch, so it checks whichever track is current now.
                // Any matching row in favourites marks it as a favourite, and each state takes its
                // label from string resources.
                if (c.moveToFirst())
                {
                    MusicPlayer.isFavourite = true;
                    MusicPlayer.favouriteLabel.setText(service.getResources().getString(R.string.is_favourite));
                }
                
                else
                {
                    MusicPlayer.isFavourite = false;
                    MusicPlayer.favouriteLabel.setText(service.getResources().getString(R.string.favourite));
                }
                
                c.close();

                // Notification views are refreshed only on Honeycomb (API 11) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    try
                    {
                        // Big notification view
                        MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_track_name, MediaPlayerService.prefs.getString("songsName", ""));
                        MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_artist_name, MediaPlayerService.prefs.getString("songsArtist", ""));
                        // The play slot shows the pause drawable, since a track is now playing.
                        MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + service.getPackageName()
                        + "/drawable/click_pause_xml"));

                        try
                        {
                            final Uri currentArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            // Here songsIcon defaults to "0". If parsing or setting the image URI
                            // throws, the bundled thumbnail is used instead.
                            final int albumId = Integer.parseInt(MediaPlayerService.prefs.getString("songsIcon", "0"));

                            uri = ContentUris.withAppendedId(currentArtworkUri, albumId);

                            MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, uri);
                        }

                        catch (final Exception e)
                        {
                            MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art,
                            Uri.parse("android.resource://" + service.getPackageName() + "/drawable/artimage_normal_thump_small"));
                        }
                    }

                    catch (final Exception e) {}

                    try
                    {
                        // Small notification view
                        MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name, MediaPlayerService.prefs.getString("songsName", ""));
                        MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name, MediaPlayerService.prefs.getString("songsArtist", ""));
                        // The small view mirrors the big one. startForeground with the same id 1
                        // then reposts MediaPlayerService.notification so the changed views
                        // appear.
                        MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + service.getPackageName()
                        + "/drawable" + "/click_pause_xml"));

                        try
                        {
                            final Uri currentArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            final int albumId = Integer.parseInt(MediaPlayerService.prefs.getString("songsIcon", "0"));

                            uri = ContentUris.withAppendedId(currentArtworkUri, albumId);

                            MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art,
                            uri);
                        }

                        catch (final Exception e)
                        {
                            MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art,
                            Uri.parse("android.resource://" + service.getPackageName() + "/drawable/artimage_normal_thump_small"));
                        }

                        // Show the notification
                        service.startForeground(1, MediaPlayerService.notification);
                    }

                    catch (final Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Update main track display
                MusicPlayer.songTitle.setText(MediaPlayerService.prefs.getString("songsName", ""));
            }
        }

        catch (final Exception e)
        {
            // An exception from an unguarded step, such as the favourites query, ends the handler
            // here with a printed stack trace.
            e.printStackTrace();
        }
    }
}
