/*
 * Pushes the current song, read from the service's preferences under songsName, songsArtist and
 * songsIcon, to the lock-screen remote control and to both custom notification layouts, then puts
 * the service in the foreground. From HONEYCOMB upward it runs four independent try blocks in
 * order: media-button registration, remote-control metadata with playing state, the big
 * notification view, then the small view together with startForeground. A failure inside one block
 * skips only the rest of that block, so a bad small view also skips startForeground. Below
 * HONEYCOMB run does nothing.
 */
package com.quarolor.music.player;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

final class NotificationUpdateTask implements Runnable {
	private BackMusicService musicService;

	NotificationUpdateTask(BackMusicService service) {
		this.musicService = service;
	}

	@SuppressLint("NewApi")
	public final void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// NoClassDefFoundError is caught besides Exception, so a device lacking the
				// lock-screen classes still goes on to the notification updates.
				LockScreenActivity
						.registerMediaButton(this.musicService);
			} catch (Exception e) {
			}catch(NoClassDefFoundError error) {}

			try {
				Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
				Bitmap albumArt;
				try {
				    // songsIcon is parsed as an album id with default "0"; a non-numeric value
				    // throws NumberFormatException here and the bundled icon is decoded instead.
				    Uri uri = ContentUris.withAppendedId(artworkUri,
				            Integer.parseInt(musicService.prefs.getString("songsIcon", "0")));
				    albumArt = MediaStore.Images.Media.getBitmap(
				    		 musicService.getContentResolver(), uri);
				} 
				catch (Exception exception)
				{
					albumArt = BitmapFactory.decodeResource(musicService.getResources(),
				                                                          R.drawable.icon);
				}
				// editMetadata(true) starts from empty metadata, so after apply() only the title
				// and artwork set here are present.
				LockScreenActivity.remoteControlClient
						.editMetadata(true)
						.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
								this.musicService.prefs.getString("songsName",
										""))
						.putBitmap(
								MediaMetadataEditor.BITMAP_KEY_ARTWORK,
								albumArt).apply();
				// The playing state matches the pause drawable that the notification views get
				// below.
				LockScreenActivity.remoteControlClient
						.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			} catch (Exception e) {
			} catch(NoClassDefFoundError error) {
			}
			try {
				MediaPlayerService.bigNotificationView.setTextViewText(
						R.id.status_bar_track_name,
						this.musicService.prefs.getString("songsName", ""));
				MediaPlayerService.bigNotificationView.setTextViewText(
						R.id.status_bar_artist_name,
						this.musicService.prefs.getString("songsArtist", ""));

				// The play slot gets the pause drawable, addressed by an android.resource URI
				// built from the package name rather than by resource id.
				MediaPlayerService.bigNotificationView.setImageViewUri(
						R.id.status_bar_play,
						Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
								+ "://" + this.musicService.getPackageName()
								+ "/drawable/click_pause_xml"));
				// Album art is set by content URI, not decoded; if the id fails to parse, a
				// bundled thumbnail URI is used in its place.
				try {
					Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
							Integer.parseInt(musicService.prefs.getString("songsIcon", "0")));
					MediaPlayerService.bigNotificationView.setImageViewUri(
							R.id.status_bar_album_art, uri);
				} catch (Exception e) {
					MediaPlayerService.bigNotificationView.setImageViewUri(
							R.id.status_bar_album_art,
							Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
									+ "://"
									+ this.musicService.getPackageName()
									+ "/drawable/artimage_normal_thump_small"));
				}
			} catch (Exception e) {
			}

			try {
				// Same steps as the big view, applied to the compact notification layout.
				MediaPlayerService.notificationView.setTextViewText(
						R.id.status_bar_track_name,
						this.musicService.prefs.getString("songsName", ""));
				MediaPlayerService.notificationView.setTextViewText(
						R.id.status_bar_artist_name,
						this.musicService.prefs.getString("songsArtist", ""));

				MediaPlayerService.notificationView.setImageViewUri(
						R.id.status_bar_play,
						Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
								+ "://" + this.musicService.getPackageName()
								+ "/drawable/click_pause_xml"));
				try {
					Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
							Integer.parseInt(musicService.prefs.getString("songsIcon", "0")));
					MediaPlayerService.notificationView.setImageViewUri(
							R.id.status_bar_album_art, uri);
				} catch (Exception e) {
					MediaPlayerService.notificationView.setImageViewUri(
							R.id.status_bar_album_art,
							Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
									+ "://"
									+ this.musicService.getPackageName()
									+ "/drawable/artimage_normal_thump_small"));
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
