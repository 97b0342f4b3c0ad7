/*
 * What the playback tests share: the songs in the media store (under external storage, so
 * MediaStore.Audio.Media.getContentUriForPath finds them), the app's static playback state set to
 * a fresh start, and the services run as Android runs them.
 */
package com.quarolor.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import host.Host;
import host.MediaStoreProvider;
import host.TestSongs;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

abstract class PlaybackHost {

    /**
     * Folder holding the test songs under external storage, set anew before each test.
     */
    File dir;
    MediaStoreProvider store;
    /**
     * Running service controllers keyed by class name, at most one per service class, as on a
     * device.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    /**
     * Start id given to each delivered command; it only counts up during a test, so every start
     * gets a new id.
     */
    private int startId;

    /**
     * The app keeps its playback state in static fields that outlive a single test, so each one is
     * set back to a fresh start here, before any activity or service is built.
     */
    @Before
    public void songsAndFreshState() throws Exception {
        dir = TestSongs.defaultFolder(new File(Environment.getExternalStorageDirectory(), "Music"));
        store = Host.songs(dir);
        MediaPlayerService.mediaPlayer = null;
        MediaPlayerService.pausedForCall = 0;
        MediaPlayerService.lastUpdate = 0;
        MediaPlayerService.isStopped = false;
        MediaPlayerService.equalizer = null;
        MainActivity.pausedPosition = 0;
        MainActivity.playbackPaused = 0;
        MusicPlayer.position = 0;
        MusicPlayer.playPauseButton = null;
        LockScreenActivity.remoteControlClient = null;
        ReflectionHelpers.setStaticField(PlayMusicPauseMusicService.class, "pausedFlag", 0);
        ReflectionHelpers.setStaticField(WidgetActivity.class, "hasInstances", false);
        ReflectionHelpers.setStaticField(LockScreenActivity.class, "lastMediaButtonTime", 0L);
        ReflectionHelpers.setStaticField(LockScreenActivity.class, "callState", -1);
    }

    /**
     * Opens the player as a list row does: a running player service is stopped, then the player
     * gets the "parce" extra of queue(position). Runs what it starts until all is quiet and lets
     * the song play on for a second.
     */
    MusicPlayer play(int position) throws Exception {
        // Stopping first mirrors picking a new row while a song plays; runServices handles the
        // stop before the new start, so the player gets a fresh service.
        if (MediaPlayerService.mediaPlayer != null)
            RuntimeEnvironment.getApplication().stopService(new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, queue(position)).setup().get();
        runServices();
        Host.settle();
        // One second of play time lets later position checks see the song actually moving.
        listen(Duration.ofSeconds(1));
        return player;
    }

    /** The player's intent for the four tagged songs in file order, starting at position. */
    Intent queue(int position) {
        // Five parallel lists, one entry per song, in the order PlaylistParcel takes them.
        ArrayList<String> names = new ArrayList<String>(), paths = new ArrayList<String>(),
                albums = new ArrayList<String>(), artists = new ArrayList<String>(), icons = new ArrayList<String>();
        // Only files in dir whose names begin with 0 are chosen, sorted by path, so tracks 01, 02,
        // 03 come out in order; the column order fixes the indexes read below.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title", "_data", "album", "artist", "album_id" }, "_data LIKE ?",
                new String[] { dir.getAbsolutePath() + "/0%" }, "_data");
        while (c.moveToNext()) {
            names.add(c.getString(0));
            paths.add(c.getString(1));
            albums.add(c.getString(2));
            artists.add(c.getString(3));
            icons.add(c.getString(4));
        }
        c.close();
        return new Intent(RuntimeEnvironment.getApplication(), MusicPlayer.class)
                .putExtra("parce", new PlaylistParcel(names, paths, albums, artists, icons, position));
    }

    /** Lets the song play on for that long (the main looper's clock). */
    static void listen(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The running service of that class (null when none runs). */
    @SuppressWarnings("unchecked")
    <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> running = services.get(type.getName());
        // Returns null both when the class never ran and when a stop has already destroyed it.
        return running == null ? null : (T) running.get();
    }

    /** Runs what the intent starts, then the main looper until all is quiet. */
    void deliver(Intent intent) throws Exception {
        // startService only records the intent here; runServices is what actually delivers it.
        RuntimeEnvironment.getApplication().startService(intent);
        runServices();
        Host.settle();
    }

    String song(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mp3Player", Context.MODE_PRIVATE);
    }

    static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("mp3CutterMerger", Context.MODE_PRIVATE, null);
    }

    static void assertPlaying(String path) {
        assertTrue("nothing plays", MediaPlayerService.mediaPlayer != null && MediaPlayerService.mediaPlayer.isPlaying());
        // The data source is read from the shadow by reflection and must equal the full path that
        // was played.
        assertEquals(path, ReflectionHelpers.getField(shadowOf(MediaPlayerService.mediaPlayer).getDataSource(), "dataSource"));
    }

    /**
     * Runs the services the app asked for, as Android would: a stop request destroys the running
     * service; a start request creates the service when none runs and then delivers the intent;
     * a service that stopped itself is destroyed. Repeats until no request is left.
     */
    void runServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The outer loop repeats because a delivered command may itself request more starts or
        // stops.
        for (boolean busy = true; busy;) {
            busy = false;
            // All pending stops are handled before a start, so a stop followed by a start of the
            // same service ends with a new instance.
            for (Intent stop; (stop = app.getNextStoppedService()) != null; busy = true) {
                ServiceController<? extends Service> running = services.remove(stop.getComponent().getClassName());
                if (running != null)
                    running.destroy();
            }
            // Only one start is taken per pass, so any stops it triggers are handled before the
            // next start.
            Intent start = app.getNextStartedService();
            if (start != null) {
                busy = true;
                String name = start.getComponent().getClassName();
                ServiceController<? extends Service> running = services.get(name);
                if (running == null) {
                    // The service is created only when none runs; later starts reuse the instance
                    // and only receive onStartCommand, as on a device.
                    running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                    services.put(name, running);
                }
                // withIntent replaces the intent the controller was built with, so this delivery
                // sees its own extras.
                running.withIntent(start).startCommand(0, ++startId);
                // A service that called stopSelf during the command is destroyed now and
                // forgotten, so a later start creates it afresh.
                if (shadowOf(running.get()).isStoppedBySelf()) {
                    services.remove(name);
                    running.destroy();
                }
            }
        }
    }
}
