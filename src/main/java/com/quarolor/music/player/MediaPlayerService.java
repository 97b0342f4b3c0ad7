/*
 * Plays the song described by the "mp3Player" preferences (path, name, artist, album-art id) as a
 * started service. Each start request rebuilds the notification views and, on Honeycomb and later,
 * runs the service in the foreground, replaces any earlier MediaPlayer, applies saved equalizer
 * levels, then prepares and starts playback before scheduling artwork updates, refreshing widgets
 * and listening for completion and call state. Player, preferences, context and notification views
 * are static, so they outlive one instance and can be reached without a reference to the service.
 * onDestroy releases the player, clears the playing mark in the song lists, unregisters listeners,
 * removes the notification and stops the four control services.
 */
package com.quarolor.music.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

public class MediaPlayerService extends Service {
	/**
	 * Replaced on every start request and set to null in onDestroy, so it is null before the first
	 * start and after destruction.
	 */
	static MediaPlayer mediaPlayer;
	static int pausedForCall = 0;

	SQLiteDatabase db;
	static long lastUpdate = 0;
	/**
	 * Set false in onCreate and again once playback has started, and true as the first step of
	 * onDestroy.
	 */
	static boolean isStopped = false;
	static RemoteViews bigNotificationView;
	private PhoneStateListener phoneStateListener;
	SharedPreferences.Editor prefsEditor;
	static SharedPreferences prefs;
	static Notification notification;
	static Context context;
	private static final SensorEventListener shakeListener = new ShakeDetector();
	private static SensorManager sensorManager;
	/**
	 * Seeded each time the shake listener is registered: force 0 and both magnitudes at standard
	 * gravity, the reading of a device at rest.
	 */
	static float shakeForce, accelMagnitude, lastAccelMagnitude;

	// Registers or removes the shake listener according to the "shake" preference.
	public static void applyShakeSetting() {
		// Reads the static prefs and context, which are only assigned in onCreate, so this must
		// not run before the service has been created.
		int pref = prefs.getInt("shake", 0);
		if (pref == 1) {
			// A fresh manager is fetched on each enabling call; the else branch can only
			// unregister when a manager reference is still held.
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			shakeForce = 0.0f;
			accelMagnitude = SensorManager.GRAVITY_EARTH;
			lastAccelMagnitude = SensorManager.GRAVITY_EARTH;
		} else {
			if (sensorManager != null) {
				sensorManager.unregisterListener(shakeListener);
				sensorManager = null;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// With a null binder, clients can only start and stop this service, not bind to it.
		return null;
	}

	static Equalizer equalizer;
	private TelephonyManager telephonyManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// The no-argument Handler binds to the thread running onCreate, the main thread, so the
		// artwork updater posted in onStart runs there.
		handler = new Handler();
		isStopped = false;
		prefs = getSharedPreferences("mp3Player", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Repeats applyShakeSetting inline because the static context that method needs is only
		// assigned a few lines below.
		int pref = prefs.getInt("shake", 0);
		if (pref == 1) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			shakeForce = 0.0f;
			accelMagnitude = SensorManager.GRAVITY_EARTH;
			lastAccelMagnitude = SensorManager.GRAVITY_EARTH;
		}
		context = this;
		// Tables are created only if missing, so this is safe to run on every creation; only
		// mostplayed has the extra songtime column.
		db = openOrCreateDatabase("mp3CutterMerger", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		db.execSQL("CREATE TABLE IF NOT EXISTS mostplayed" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR," + "songicon VARCHAR,songtime INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS favourites" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
		db.execSQL("CREATE TABLE IF NOT EXISTS userplaylist" + "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "playlistname VARCHAR(50));");
		db.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,"
				+ "songartist VARCHAR, songicon VARCHAR);");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStopped = true;
		// mediaPlayer is only created in onStart, so this assumes at least one start request came in.
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		try {
			// The current song's row in each of three lists is replaced with a non-playing
			// MusicItem. Here no index check is made, so a -1 from indexOf makes set throw, and
			// the empty catch absorbs that like any other failure.
			int indexOfSong = SongLibrary.songNames.indexOf(prefs.getString("songsName", ""));
			SongLibrary.songItems.set(indexOfSong, new MusicItem(prefs.getString("songsName", ""), false));
			SongLibrary.songAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		try {
			// This block and the next skip the update when the song is not in that list.
			int indexOfSong = InnerSongsDisplay.songNames.indexOf(prefs.getString("songsName", ""));
			if (indexOfSong >= 0) {
				InnerSongsDisplay.songItems.set(indexOfSong, new MusicItem(prefs.getString("songsName", ""), false));
				InnerSongsDisplay.songListAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
		try {
			int indexOfSong = InnerSongsDisplayPlaylist.songNames.indexOf(prefs.getString("songsName", ""));
			if (indexOfSong >= 0) {
				InnerSongsDisplayPlaylist.songItems.set(indexOfSong, new MusicItem(prefs.getString("songsName", ""), false));
				InnerSongsDisplayPlaylist.songAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(shakeListener);
			sensorManager = null;
		}
		if (telephonyManager != null) {
			// LISTEN_NONE stops call-state callbacks to the listener registered in onStart.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
		updateWidget();
		// Id 1 is the same id passed to startForeground in onStart.
		notificationManager.cancel(1);
		stopForeground(true);
		try {
			// The player screen's progress callback is removed; its handler may never have
			// existed, so errors are ignored.
			MusicPlayer.handler.removeCallbacks(MusicPlayer.progressUpdater);
		} catch (Exception e) {
		}
		try {
			// RemoteControlClient exists only from API 14, so NoClassDefFoundError is caught along
			// with ordinary exceptions.
			LockScreenActivity.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
			LockScreenActivity.unregisterMediaButton(this);
		} catch (Exception e) {
		} catch (NoClassDefFoundError e) {
		}
		// These are the services behind the notification's back, next, play/pause and close
		// buttons.
		try {
			stopService(new Intent(this, BackMusicService.class));
		} catch (Exception e) {
		}
		try {
			stopService(new Intent(this, NextMusicService.class));
		} catch (Exception e) {
		}
		try {
			stopService(new Intent(this, PlayMusicPauseMusicService.class));
		} catch (Exception e) {
		}
		try {
			stopService(new Intent(this, StopMusicService.class));
		} catch (Exception e) {
		}
	}

	private static NotificationManager notificationManager;
	private Handler handler;

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Both views are rebuilt on every start request, so their text and art always follow the
		// current preferences.
		notificationView = new RemoteViews(this.getPackageName(), R.layout.notification);
		bigNotificationView = new RemoteViews(this.getPackageName(), R.layout.big_notification_view);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent that opens the player screen;
		// the four service intents share request code 0 but target different classes, so each
		// stays distinct.
		PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, new Intent(getApplicationContext(),
				MusicPlayer.class), PendingIntent.FLAG_CANCEL_CURRENT);
		PendingIntent stopPendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, new Intent(this, StopMusicService.class), 0);
		PendingIntent nextPendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, new Intent(this, NextMusicService.class), 0);
		PendingIntent backPendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, new Intent(this, BackMusicService.class), 0);
		PendingIntent playPendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, new Intent(this, PlayMusicPauseMusicService.class), 0);
		// Below Honeycomb no notification is built and startForeground is not called, so the
		// service plays without being in the foreground.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			bigNotificationView.setOnClickPendingIntent(R.id.right, nextPendingIntent);
			bigNotificationView.setOnClickPendingIntent(R.id.close, stopPendingIntent);
			bigNotificationView.setOnClickPendingIntent(R.id.image, pendingIntent);
			bigNotificationView.setOnClickPendingIntent(R.id.left, backPendingIntent);
			bigNotificationView.setOnClickPendingIntent(R.id.pause, playPendingIntent);
			bigNotificationView.setTextViewText(R.id.status_bar_track_name, prefs.getString("songsName", ""));
			bigNotificationView.setTextViewText(R.id.status_bar_artist_name, prefs.getString("songsArtist", ""));
			bigNotificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + this.getPackageName() + "/drawable/click_pause_xml"));
			try {
				Uri songImage = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
						Integer.parseInt(prefs.getString("songsIcon", "0")));
				bigNotificationView.setImageViewUri(R.id.status_bar_album_art, songImage);
			} catch (Exception e) {
				bigNotificationView
						.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + this.getPackageName() + "/drawable/artimage_normal_thump_small"));
			}
			// The compact view wires close, next, play/pause and open, but has no back button.
			notificationView.setOnClickPendingIntent(R.id.close_small, stopPendingIntent);
			notificationView.setOnClickPendingIntent(R.id.right, nextPendingIntent);
			notificationView.setOnClickPendingIntent(R.id.pause, playPendingIntent);
			notificationView.setOnClickPendingIntent(R.id.image, pendingIntent);
			notificationView.setTextViewText(R.id.status_bar_track_name, prefs.getString("songsName", ""));
			notificationView.setTextViewText(R.id.status_bar_artist_name, prefs.getString("songsArtist", ""));
			notificationView.setImageViewUri(R.id.status_bar_play, Uri.parse("android.resource://" + this.getPackageName() + "/drawable/click_pause_xml"));
			try {
				Uri songImage = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
						Integer.parseInt(prefs.getString("songsIcon", "0")));
				notificationView.setImageViewUri(R.id.status_bar_album_art, songImage);
			} catch (Exception e) {
				notificationView
						.setImageViewUri(R.id.status_bar_album_art, Uri.parse("android.resource://" + this.getPackageName() + "/drawable/artimage_normal_thump_small"));
			}
			// Notification.Builder with setPriority needs API 16, so older releases build the
			// notification with NotificationCompat.Builder instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// Ongoing keeps the user from swiping it away; PRIORITY_HIGH asks for a prominent
				// place in the shade.
				notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setOngoing(true).setPriority(Notification.PRIORITY_HIGH)
						.build();
			} else {
				notification = new android.support.v4.app.NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher).setOngoing(true).getNotification();
			}
			// On Lollipop (API 21) only the compact view is attached; on other versions the big
			// view is attached too, and NoSuchFieldError covers releases before API 16, where
			// bigContentView does not exist.
			if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.LOLLIPOP) {
				notification.contentView = notificationView;
				notification.contentIntent = pendingIntent;
				try {
					notification.bigContentView = bigNotificationView;
				} catch (NoSuchFieldError ex) {
				} catch (Exception ex) {
				}
			} else {
				notification.contentView = notificationView;
				notification.contentIntent = pendingIntent;
			}
			// Id 1 ties this notification to cancel(1) in onDestroy.
			startForeground(1, notification);
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		WidgetActivity.checkWidgetInstalled(this, appWidgetManager);
		// The equalizer attaches to this player's audio session, so it must be created after mediaPlayer.
		// It is only created when "enable" is true, which is the default.
		// A player left from an earlier start request is let go first, so two never play at once.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			if (prefs.getBoolean("enable", true)) {
				// Priority 0 on the new player's session. Each band reads "slider" plus its index,
				// so band 2 reads "slider2"; an unset key defaults to the band's current level,
				// leaving that band unchanged. Stored ints are cast to short, the type the band
				// levels take.
				equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
				if (equalizer != null) {
					equalizer.setEnabled(true);
					for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
						try {
							int slider = prefs.getInt("slider" + band, (int) equalizer.getBandLevel(band));
							equalizer.setBandLevel(band, (short) slider);
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {
		}
		try {
			// An empty or bad path makes setDataSource or prepare throw; the outer catch only
			// logs, so none of the later steps run: no completion listener, call listener or
			// artwork updater.
			mediaPlayer.setDataSource(prefs.getString("songsPath", ""));
			// prepare is synchronous and blocks the main thread that delivers start requests until
			// the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			try {
				// Seeking happens after start so playback resumes at MainActivity.pausedPosition.
				mediaPlayer.seekTo(MainActivity.pausedPosition);
			} catch (Exception e) {
			}
			try {
				// The button is a static field of the player screen; when that screen has not been
				// created this throws and is ignored.
				MusicPlayer.playPauseButton.setImageResource(R.drawable.click_pause);
			} catch (Exception e) {
			}
			isStopped = false;
			// The first artwork update runs 500 ms after playback starts.
			handler.postDelayed(new ServiceArtworkUpdater(this), 500);
			updateWidget();
			mediaPlayer.setOnCompletionListener(new SongCompletionListener(this));
			phoneStateListener = new CallStateReceiver(this);
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static RemoteViews notificationView;

	/**
	 * Asks WidgetActivity to redraw every installed widget; called after playback starts and again
	 * during onDestroy.
	 */
	public final void updateWidget() {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
		WidgetActivity.updateWidgetViews(this, widgetManager);
	}
}
