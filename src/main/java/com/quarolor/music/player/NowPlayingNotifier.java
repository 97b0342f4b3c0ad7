/*
 * Pushes the current track, read from the player's preferences, to the lock-screen remote control,
 * the widget and both notification layouts, then puts the playback service in the foreground. The
 * work only happens on Honeycomb or later; on older devices the method does nothing. Each target
 * is updated in its own try block, so a failure at one stage does not stop the next. Album art is
 * looked up from the media store art URI built from the songsIcon id, with a bundled drawable as
 * the fallback.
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

final class NowPlayingNotifier implements Runnable {

	private MusicPlayer player;

	NowPlayingNotifier(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// NoClassDefFoundError is caught as well as Exception, so the lock-screen steps are
			// skipped on devices where those classes cannot load.
			try {
				LockScreenActivity.registerMediaButton(player);
			} catch (Exception e) {
			} catch (NoClassDefFoundError e) {

			}

			try {

				Bitmap thumb = null;

				try {

					Uri sArtworkUri = Uri
							.parse("content://media/external/audio/albumart");

					Uri uri = ContentUris
							.withAppendedId(
									sArtworkUri,
									Integer.parseInt(player.prefs.getString(
											"songsIcon", "0")));

					thumb = MediaStore.Images.Media.getBitmap(
							player.getContentResolver(), uri);

				} catch (Exception e) {

					thumb = BitmapFactory.decodeResource(player.getResources(),
							R.drawable.artimage_normal_thump_song_xml);
				}

				// editMetadata(true) starts from empty metadata, so only the title and artwork set
				// here remain.
				LockScreenActivity.remoteControlClient
						.editMetadata(true)
						.putString(
								MediaMetadataRetriever.METADATA_KEY_TITLE,
								player.prefs.getString(
										"songsName", ""))
						.putBitmap(
								RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
								thumb).apply();

				// This matches the pause icon that is put on the notification buttons below.
				LockScreenActivity.remoteControlClient
						.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

			} catch (Exception e) {
			} catch (NoClassDefFoundError e) {
			}

			// The widget is refreshed whether or not the lock-screen update succeeded.
			player.updateWidget();

			try {
				MediaPlayerService.bigNotificationView.setTextViewText(
						R.id.status_bar_track_name,
						player.prefs.getString(
								"songsName", ""));

				MediaPlayerService.bigNotificationView.setTextViewText(
						R.id.status_bar_artist_name,
						player.prefs.getString(
								"songsArtist", ""));

				MediaPlayerService.bigNotificationView.setImageViewUri(
						R.id.status_bar_play,
						Uri.parse("android.resource://" + player.getPackageName()
								+ "/drawable/click_pause_xml"));

				try {

					Uri sArtworkUri = Uri
							.parse("content://media/external/audio/albumart");

					Uri uri = ContentUris
							.withAppendedId(
									sArtworkUri,
									Integer.parseInt(player.prefs.getString(
											"songsIcon", "0")));

					// Only the URI is set here, so the catch covers parsing and building the id
					// URI, not loading the image.
					MediaPlayerService.bigNotificationView.setImageViewUri(
							R.id.status_bar_album_art,
							uri);

				} catch (Exception e) {

					MediaPlayerService.bigNotificationView
							.setImageViewUri(
									R.id.status_bar_album_art,
									Uri.parse("android.resource://"
											+ player.getPackageName()
											+ "/drawable/artimage_normal_thump_small"));
				}

			} catch (Exception e) {
			}

			// The compact layout gets the same three updates as the expanded one. The
			// startForeground call shares this try, so it runs only when these updates succeed.
			try {

				MediaPlayerService.notificationView.setTextViewText(
						R.id.status_bar_track_name,
						player.prefs.getString(
								"songsName", ""));

				MediaPlayerService.notificationView.setTextViewText(
						R.id.status_bar_artist_name,
						player.prefs.getString(
								"songsArtist", ""));

				MediaPlayerService.notificationView.setImageViewUri(
						R.id.status_bar_play,
						Uri.parse("android.resource://" + player.getPackageName()
								+ "/drawable/click_pause_xml"));

				try {

					Uri sArtworkUri = Uri
							.parse("content://media/external/audio/albumart");

					Uri uri = ContentUris
							.withAppendedId(
									sArtworkUri,
									Integer.parseInt(player.prefs.getString(
											"songsIcon", "0")));

					MediaPlayerService.notificationView
							.setImageViewUri(
									R.id.status_bar_album_art,
									uri);

				} catch (Exception e) {

					MediaPlayerService.notificationView
							.setImageViewUri(
									R.id.status_bar_album_art,
									Uri.parse("android.resource://"
											+ player.getPackageName()
											+ "/drawable/artimage_normal_thump_small"));
				}

				((Service) MediaPlayerService.context).startForeground(1,
						MediaPlayerService.notification);

			} catch (Exception e) {

			}

		}
	}
}
