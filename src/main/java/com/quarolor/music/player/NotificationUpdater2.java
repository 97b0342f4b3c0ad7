/*
 * Pushes the current song from the service's preferences to the lock screen and the notification,
 * on Honeycomb and later only. It first registers the media button, then sets the title and album
 * art on LockScreenActivity's remote control client and marks it playing. Next it fills the big
 * and normal notification views with name, artist, a pause icon and album art, and finally calls
 * startForeground with the shared notification. Each stage catches its own failures, so a missing
 * class or image in one stage does not stop the next.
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

final class NotificationUpdater2 implements Runnable {
	private NextMusicService service;

	NotificationUpdater2(NextMusicService service) {
		this.service = service;
	}

	@Override
	public final void run() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// NoClassDefFoundError is caught as well, so a failure to load the lock screen
				// class does not stop the updates below.
				LockScreenActivity.registerMediaButton(service);
			} catch (Exception e) {

			} catch (NoClassDefFoundError e) {

			}

			lockScreenUpdate: try {
				Bitmap bm;

				try {

					Uri albumArtUri = ContentUris
							.withAppendedId(
									Uri.parse("content://media/external/audio/albumart"),
									Integer.parseInt(service.prefs.getString(
											"songsIcon", "0")));
					bm = MediaStore.Images.Media.getBitmap(
							service.getContentResolver(), albumArtUri);

				} catch (Exception e) {
					try {

						bm = BitmapFactory
								.decodeResource(service.getResources(),
										R.drawable.albumthumbnail);
					} catch (Exception ee) {
						// no artwork at all: skip the lock screen, still update the notification
						break lockScreenUpdate;
					}
				}

				try {

					// editMetadata(true) starts from empty metadata, so only the title and artwork
					// remain afterwards.
					LockScreenActivity.remoteControlClient
							.editMetadata(true)
							.putString(
									MediaMetadataRetriever.METADATA_KEY_TITLE,
									service.prefs.getString("songsName", ""))
							.putBitmap(
									RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
									bm).apply();
					LockScreenActivity.remoteControlClient
							.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
				} catch (Exception ee) {
				}

			} catch (NoClassDefFoundError e) {
			}

			try {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					try {
						MediaPlayerService.bigNotificationView.setTextViewText(
								R.id.status_bar_track_name, service.prefs.getString(
										"songsName", ""));
						MediaPlayerService.bigNotificationView.setTextViewText(
								R.id.status_bar_artist_name, service.prefs.getString(
										"songsArtist", ""));

						// The play button gets the pause image, matching the PLAYING state set on
						// the lock screen client.
						MediaPlayerService.bigNotificationView.setImageViewUri(
								R.id.status_bar_play, Uri.parse("android.resource://"
										+ service.getPackageName()
										+ "/drawable/click_pause_xml"));
						
								
						try {

							Uri albumArtUri = ContentUris
									.withAppendedId(
											Uri.parse("content://media/external/audio/albumart"),
											Integer.parseInt(service.prefs
													.getString("songsIcon", "0")));

							MediaPlayerService.bigNotificationView
									.setImageViewUri(R.id.status_bar_album_art, albumArtUri);
							

						} catch (Exception e) {

							// Any failure building the art URI, including a non-numeric songsIcon,
							// falls back to the bundled small art image.
							MediaPlayerService.bigNotificationView.setImageViewUri(
									R.id.status_bar_album_art, Uri.parse("android.resource://" + service.getPackageName() + "/drawable/artimage_normal_thump_small"));

						}
					} catch (Exception e) {
					}

					// The normal view gets the same fields as the big one. Its block has its own
					// catch, so a failure in the big view does not skip it.
					try {
						MediaPlayerService.notificationView.setTextViewText(
								R.id.status_bar_track_name, service.prefs.getString(
										"songsName", ""));
						MediaPlayerService.notificationView.setTextViewText(
								R.id.status_bar_artist_name, service.prefs.getString(
										"songsArtist", ""));
						
						MediaPlayerService.notificationView.setImageViewUri(
								R.id.status_bar_play, Uri.parse("android.resource://"
										+ service.getPackageName()
										+ "/drawable/click_pause_xml"));
						
								
						try {

							Uri albumArtUri = ContentUris
									.withAppendedId(
											Uri.parse("content://media/external/audio/albumart"),
											Integer.parseInt(service.prefs
													.getString("songsIcon", "0")));

							MediaPlayerService.notificationView
									.setImageViewUri(R.id.status_bar_album_art, albumArtUri);
							

						} catch (Exception e) {

							
							MediaPlayerService.notificationView.setImageViewUri(
									R.id.status_bar_album_art, Uri.parse("android.resource://" + service.getPackageName() + "/drawable/artimage_normal_thump_small"));

						}

					} catch (Exception e) {
					}

					((Service) MediaPlayerService.context).startForeground(
							1, MediaPlayerService.notification);
				}

			} catch (Exception ee) {
			}
		}
	}
}
