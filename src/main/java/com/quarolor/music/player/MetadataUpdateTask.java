/*
 * Refreshes the lock screen and both notification layouts with the song now stored in the shared
 * preferences. It runs as a Runnable that a listener posts through a handler right after switching
 * tracks. It reads everything through that listener's musicPlayer field, so the preferences must
 * already hold the new song when it runs. Each surface is updated in its own try block, so a
 * failure in one leaves the others untouched, and below Honeycomb nothing happens at all.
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

final class MetadataUpdateTask
  implements Runnable
{
  /**
   * Gives access to the player activity's preferences, content resolver, resources and package
   * name, which are read on every run.
   */
  private NextClickListener nextListener;
  
  MetadataUpdateTask(NextClickListener listener)
  {
    nextListener = listener;
  }
  
  @Override
  public final void run()
  {
    // On earlier API levels run() returns without touching the lock screen or the notifications.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      try
      {
        // Failures here, including a class that cannot be loaded, are swallowed so the metadata
        // update below still runs.
        LockScreenActivity.registerMediaButton(nextListener.musicPlayer);
      }
      catch (Exception | NoClassDefFoundError e) {}
      // Update the lock screen metadata with the song title and album art
      try
      {
        Bitmap bitmap;
        try
        {
          // The album art id is stored as a string; a value that does not parse, or art that
          // cannot be opened, throws and falls back to the placeholder bitmap.
          Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Integer.parseInt(nextListener.musicPlayer.prefs.getString("songsIcon", "0")));
          bitmap = MediaStore.Images.Media.getBitmap(nextListener.musicPlayer.getContentResolver(), uri);
        }
        catch (Exception e)
        {
          bitmap = BitmapFactory.decodeResource(nextListener.musicPlayer.getResources(), R.drawable.album_art_placeholder);
        }
        // editMetadata(true) starts from empty metadata.
        LockScreenActivity.remoteControlClient.editMetadata(true).putString(MediaMetadataRetriever.METADATA_KEY_TITLE, nextListener.musicPlayer.prefs.getString("songsName", "")).putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap).apply();
        // Set to playing on each run, because the shown listeners post this task only after
        // start() has returned.
        LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
      }
      catch (Exception | NoClassDefFoundError e)
      {
        e.printStackTrace();
      }
      // Update both notification layouts
      try
      {
        // The big layout and the normal layout get the same title, artist, pause icon and album
        // art, each guarded separately so a failure in one does not stop the other.
        MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_track_name, nextListener.musicPlayer.prefs.getString("songsName", ""));
        MediaPlayerService.bigNotificationView.setTextViewText(R.id.status_bar_artist_name, nextListener.musicPlayer.prefs.getString("songsArtist", ""));
        MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + nextListener.musicPlayer.getPackageName() + "/drawable/click_pause_xml"));
        try
        {
          // Same art id as the lock screen; if it does not parse, a bundled small thumbnail is
          // shown instead.
          Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Integer.parseInt(nextListener.musicPlayer.prefs.getString("songsIcon", "0")));
          MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, uri);
        }
        catch (Exception e)
        {
          MediaPlayerService.bigNotificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + nextListener.musicPlayer.getPackageName() + "/drawable/artimage_normal_thump_small"));
        }
      }
      catch (Exception e) {}
      try
      {
        MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_track_name, nextListener.musicPlayer.prefs.getString("songsName", ""));
        MediaPlayerService.notificationView.setTextViewText(R.id.status_bar_artist_name, nextListener.musicPlayer.prefs.getString("songsArtist", ""));
        MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + nextListener.musicPlayer.getPackageName() + "/drawable/click_pause_xml"));
        try
        {
          Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Integer.parseInt(nextListener.musicPlayer.prefs.getString("songsIcon", "0")));
          MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, uri);
        }
        catch (Exception e)
        {
          MediaPlayerService.notificationView.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + nextListener.musicPlayer.getPackageName() + "/drawable/artimage_normal_thump_small"));
        }
        ((Service)MediaPlayerService.context).startForeground(1, MediaPlayerService.notification);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
