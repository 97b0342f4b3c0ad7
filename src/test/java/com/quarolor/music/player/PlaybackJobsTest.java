/*
 * Playback: play from a list, open a file from another app,
 * play/pause, next/previous, seek, shuffle/repeat/auto-advance and the saved queue. Each test
 * starts as a person or Android would and checks what the job promises.
 */
package com.quarolor.music.player;

import static com.quarolor.music.player.LibraryDataJobsTest.confirm;
import static com.quarolor.music.player.LibraryDataJobsTest.main;
import static com.quarolor.music.player.LibraryDataJobsTest.pick;
import static com.quarolor.music.player.LibraryDataJobsTest.row;
import static com.quarolor.music.player.LibraryDataJobsTest.rows;
import static com.quarolor.music.player.LibraryDataJobsTest.songMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each test drives the app through its real entry points: list rows, the player screen, and
 * intents delivered to the services. It then checks playback, the prefs and the history tables.
 * The play(n), prefs(), db(), song(), runServices() and deliver() helpers come from PlaybackHost.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest extends PlaybackHost {

    @Test
    public void playSongFromList() throws Exception {
        // setup() takes the main screen through create, start and resume, so the song list has its
        // rows laid out before they are searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        ListView list = SongLibrary.listView;
        View row = null;
        // Only rows the ListView has attached as children are searched. Host.texts gathers every
        // text inside a row, so a row matches if any of its texts is the title, and the last
        // matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            Host.texts(list.getChildAt(i), texts);
            if (texts.contains("Evening Tide"))
                row = list.getChildAt(i);
        }
        assertNotNull("no row shows Evening Tide", row);
        // The row's play button only starts MusicPlayer. The intent it starts is then built into a
        // real MusicPlayer, and runServices lets the playback service it asks for actually start
        // playing.
        row.findViewById(R.id.play_song).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(MusicPlayer.class, open).setup();
        runServices();
        Host.settle();

        // After one play from the list, four things must agree: the playing path, the saved name
        // and path in the prefs, the title on screen, and a history row plus a play count of 1 for
        // the song.
        String path = song("02 Evening Tide.mp3");
        assertPlaying(path);
        assertEquals("Evening Tide", prefs().getString("songsName", ""));
        assertEquals(path, prefs().getString("songsPath", ""));
        assertEquals("Evening Tide", MusicPlayer.songTitle.getText().toString());
        Cursor c = db().rawQuery("SELECT songpath FROM recentlyplayed", null);
        assertTrue(c.moveToFirst());
        assertEquals(path, c.getString(0));
        c.close();
        assertEquals(1, playCount("Evening Tide"));
    }

    @Test
    public void historyKeepsTenNewestOnceAndCountsPlays() throws Exception {
        // play(0) comes first, so the history tables exist before they are emptied and seeded by
        // hand.
        play(0);
        db().delete("recentlyplayed", null, null);
        // Eleven old rows plus the Northern Road row make 12 rows, two more than the history may
        // keep, and one of them duplicates the song about to play.
        for (int i = 0; i < 11; i++)
            db().execSQL("INSERT INTO recentlyplayed(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?)",
                    new Object[] { "Old " + i, "/old/" + i + ".mp3", "A", "B", "1" });
        db().execSQL("INSERT INTO recentlyplayed(songname,songpath,songalbum,songartist,songicon) VALUES (?,?,?,?,?)",
                new Object[] { "Northern Road", song("03 Northern Road.mp3"), "Long Roads", "The Travellers", "2" });
        db().delete("mostplayed", null, null);
        // Seeds a count of 4, so the play of index 2 (Northern Road) must raise it to 5 rather
        // than insert a second row.
        db().execSQL("INSERT INTO mostplayed(songname,songpath,songalbum,songartist,songicon,songtime) VALUES (?,?,?,?,?,?)",
                new Object[] { "Northern Road", song("03 Northern Road.mp3"), "Long Roads", "The Travellers", "2", 4 });
        play(2);

        // In id order the song just played must come first, no other row may repeat its path, and
        // the table must be cut from 12 rows to 10.
        Cursor c = db().rawQuery("SELECT songpath FROM recentlyplayed ORDER BY id", null);
        assertEquals(10, c.getCount());
        c.moveToFirst();
        assertEquals(song("03 Northern Road.mp3"), c.getString(0));
        while (c.moveToNext())
            assertNotEquals(song("03 Northern Road.mp3"), c.getString(0));
        c.close();
        assertEquals(5, playCount("Northern Road"));
    }

    @Test
    public void playFromListWhileASongOutsideTheLibraryPlays() throws Exception {
        play(0);
        // The saved name is set to one no library row carries. Picking Evening Tide from the list
        // must still put that song at the parcel's position.
        prefs().edit().putString("songsName", "Morning Light (live)").commit(); // as a playlist's row names it
        MainActivity main = main();
        row(SongLibrary.listView, "Evening Tide").findViewById(R.id.play_song).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull("the player did not open", open);
        // "parce" is the extra holding the queue. songNames indexed by position gives the song the
        // player will start on.
        PlaylistParcel parcel = open.getParcelableExtra("parce");
        assertEquals("Evening Tide", parcel.songNames.get(parcel.position));
    }

    @Test
    public void historyKeepsRowsWithoutIcons() throws Exception {
        // The old rows leave songicon (and in mostplayed also album and artist) empty. Stepping
        // with next, back, stop and toggle must neither fail on them nor bump their count of 3 or
        // add a second history row.
        MusicPlayer player = play(0);
        db().execSQL("INSERT INTO mostplayed(songname,songpath,songtime) VALUES ('Old Song','/old/1.mp3',3)"); // as older rows are
        db().execSQL("INSERT INTO recentlyplayed(songname,songpath,songalbum,songartist) VALUES ('Old Song','/old/1.mp3','A','B')");
        player.findViewById(R.id.player_next).performClick();
        Host.settle();
        assertEquals(3, playCount("Old Song"));
        deliver(new Intent(RuntimeEnvironment.getApplication(), NextMusicService.class));
        assertEquals(3, playCount("Old Song"));
        deliver(new Intent(RuntimeEnvironment.getApplication(), BackMusicService.class));
        assertEquals(3, playCount("Old Song"));
        deliver(new Intent(RuntimeEnvironment.getApplication(), StopMusicService.class));
        deliver(new Intent(RuntimeEnvironment.getApplication(), PlayMusicPauseMusicService.class));
        assertEquals(3, playCount("Old Song"));
        // Evening Tide reaches 3 this way. The next button gives 1, NextMusicService moves to
        // Northern Road, BackMusicService returns to Evening Tide for 2, and stop then toggle
        // while playing replays it afresh for 3.
        assertEquals(3, playCount("Evening Tide"));
        assertEquals(1, rows("SELECT * FROM recentlyplayed WHERE songname = 'Old Song'").size());
    }

    @Test
    public void anotherListReplacesThePlayingSong() throws Exception {
        play(0);
        // The first MediaPlayer is kept, so the test can check that it stopped once the second
        // queue took over.
        MediaPlayer first = MediaPlayerService.mediaPlayer;
        // A menu's "Play" (album, playlist) opens the player without stopping the service first.
        Robolectric.buildActivity(MusicPlayer.class, queue(2)).setup();
        runServices();
        Host.settle();
        assertPlaying(song("03 Northern Road.mp3"));
        assertFalse("two songs play at once", shadowOf(first).isReallyPlaying());
    }

    @Test
    public void openAudioFileFromAnotherApp() throws Exception {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "title = ?", new String[] { "Northern Road" }, null);
        c.moveToFirst();
        Uri content = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0));
        c.close();
        Robolectric.buildActivity(MusicPlayer.class, new Intent(Intent.ACTION_VIEW).setDataAndType(content, "audio/mpeg")).setup();
        runServices();
        Host.settle();
        assertPlaying(song("03 Northern Road.mp3"));
        // A file opened this way becomes a saved queue of exactly one song.
        assertEquals(1, prefs().getInt("size", 0));
        assertEquals(1, playCount("Northern Road"));

        // A second file while the first plays: the same player switches to it.
        Uri file = Uri.fromFile(new File(song("04 Harbour Song.mp3")));
        Robolectric.buildActivity(MusicPlayer.class, new Intent(Intent.ACTION_VIEW).setDataAndType(file, "audio/mpeg")).setup();
        runServices();
        Host.settle();
        assertPlaying(song("04 Harbour Song.mp3"));
        assertEquals("Harbour Song", MusicPlayer.songTitle.getText().toString());
        assertEquals(1, playCount("Harbour Song"));
    }

    @Test
    public void openFileAfterAnEarlierQueue() throws Exception {
        // play(2) leaves a saved queue at position 2. Opening a single file must replace that
        // queue, so the position drops to 0 instead of pointing past its only song.
        play(2);
        Uri file = Uri.fromFile(new File(song("04 Harbour Song.mp3")));
        Robolectric.buildActivity(MusicPlayer.class, new Intent(Intent.ACTION_VIEW).setDataAndType(file, "audio/mpeg")).setup();
        runServices();
        Host.settle();
        assertPlaying(song("04 Harbour Song.mp3"));
        assertEquals(0, MusicPlayer.position);
    }

    @Test
    public void playPauseFromPlayer() throws Exception {
        play(1);
        // A pause releases the player entirely (mediaPlayer becomes null) and keeps the place in
        // MainActivity.pausedPosition. The second click must resume from there, not from the
        // start.
        MusicPlayer.playPauseButton.performClick();
        runServices();
        assertNull("paused playback keeps a player", MediaPlayerService.mediaPlayer);
        int pausedAt = MainActivity.pausedPosition;
        assertTrue(pausedAt > 0);

        MusicPlayer.playPauseButton.performClick();
        runServices();
        assertPlaying(song("02 Evening Tide.mp3"));
        assertTrue("resumed at " + MediaPlayerService.mediaPlayer.getCurrentPosition() + ", paused at " + pausedAt,
                MediaPlayerService.mediaPlayer.getCurrentPosition() >= pausedAt);
    }

    @Test
    public void toggleServiceFromNotificationWidgetAndKeys() throws Exception {
        Intent toggle = new Intent(RuntimeEnvironment.getApplication(), PlayMusicPauseMusicService.class);
        // With no song saved, the toggle has nothing to play and must not create a player.
        deliver(toggle); // nothing saved yet: nothing plays
        assertNull(MediaPlayerService.mediaPlayer);

        play(0);
        // Once a song plays, the toggle pauses but keeps the player, unlike the pause button
        // above, and the screen's button shows the play icon.
        deliver(toggle);
        assertNotNull(MediaPlayerService.mediaPlayer);
        assertFalse("the toggle did not pause", MediaPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(MusicPlayer.playPauseButton.getDrawable()).getCreatedFromResId());
        int pausedAt = MediaPlayerService.mediaPlayer.getCurrentPosition();

        // Closed from the notification while paused, the toggle resumes where it paused.
        deliver(new Intent(RuntimeEnvironment.getApplication(), StopMusicService.class));
        assertNull(MediaPlayerService.mediaPlayer);
        // Resuming a paused song is not a new play, so the count stays at 1.
        deliver(toggle);
        assertPlaying(song("01 Morning Light.mp3"));
        assertTrue(MediaPlayerService.mediaPlayer.getCurrentPosition() >= pausedAt);
        assertEquals(1, playCount("Morning Light"));

        // Closed while playing, the toggle plays the saved song afresh and counts the play.
        deliver(new Intent(RuntimeEnvironment.getApplication(), StopMusicService.class));
        deliver(toggle);
        assertPlaying(song("01 Morning Light.mp3"));
        assertEquals(2, playCount("Morning Light"));
    }

    @Test
    public void nextPreviousWrapAtQueueEnds() throws Exception {
        // play(3) starts on the last of the four songs. Next wraps to index 0 and previous wraps
        // back to 3, and the return to Harbour Song counts as a second play.
        MusicPlayer player = play(3);
        player.findViewById(R.id.player_next).performClick();
        Host.settle();
        assertPlaying(song("01 Morning Light.mp3"));
        assertEquals(0, prefs().getInt("position", -1));
        assertEquals("Morning Light", MusicPlayer.songTitle.getText().toString());

        player.findViewById(R.id.player_previous).performClick();
        Host.settle();
        assertPlaying(song("04 Harbour Song.mp3"));
        assertEquals(3, prefs().getInt("position", -1));
        assertEquals(2, playCount("Harbour Song"));
    }

    @Test
    public void nextBackServicesWrapOnSavedQueue() throws Exception {
        // The services step over the saved queue as the player buttons do, with the same wrap in
        // both directions and the same position and name written to the prefs.
        MusicPlayer player = play(3);
        deliver(new Intent(RuntimeEnvironment.getApplication(), NextMusicService.class));
        assertPlaying(song("01 Morning Light.mp3"));
        assertEquals(0, prefs().getInt("position", -1));
        assertEquals("Morning Light", prefs().getString("songsName", ""));
        assertEquals(1, playCount("Morning Light"));
        // The open player screen steps on from there.
        player.findViewById(R.id.player_next).performClick();
        Host.settle();
        assertPlaying(song("02 Evening Tide.mp3"));
        deliver(new Intent(RuntimeEnvironment.getApplication(), BackMusicService.class));
        assertPlaying(song("01 Morning Light.mp3"));

        deliver(new Intent(RuntimeEnvironment.getApplication(), BackMusicService.class));
        assertPlaying(song("04 Harbour Song.mp3"));
        assertEquals(3, prefs().getInt("position", -1));
        assertEquals(2, playCount("Harbour Song"));

        // With no player (service stopped) the step is saved and the player service plays it.
        deliver(new Intent(RuntimeEnvironment.getApplication(), StopMusicService.class));
        deliver(new Intent(RuntimeEnvironment.getApplication(), BackMusicService.class));
        assertPlaying(song("03 Northern Road.mp3"));
    }

    @Test
    public void seekAndProgress() throws Exception {
        play(2);
        int duration = MediaPlayerService.mediaPlayer.getDuration();
        CircularSeekBar bar = MusicPlayer.progressSeekBar;
        assertTrue("the progress bar has no width", bar.getWidth() > 0);
        // The bar's track lies inside its padding, so a fraction f is touched at left + width * f,
        // halfway down.
        float left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight(), y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The drag starts at 20 % and ends at 60 %, so only the end point may decide the seek.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + width * 0.2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, left + width * 0.6f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, left + width * 0.6f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int at = MediaPlayerService.mediaPlayer.getCurrentPosition();
        // The landing point may be off by up to 5 % of the song. For a 200 000 ms song it must
        // land between 110 000 and 130 000 ms.
        assertTrue("did not seek near 60 %: " + at + " of " + duration, Math.abs(at - duration * 0.6) < duration * 0.05);

        listen(Duration.ofMillis(1000));
        // After a second of playing, the bar shows percent played, position * 100 / duration, to
        // within one step.
        assertEquals(MediaPlayerService.mediaPlayer.getCurrentPosition() * 100 / duration, bar.getProgress(), 1);
    }

    @Test
    public void shuffleRepeatAndAutoAdvance() throws Exception {
        MusicPlayer player = play(3);
        View repeat = player.findViewById(R.id.player_repeat);
        // The repeat pref starts at 1. One click sets it to 2, under which the song that ends
        // plays again.
        repeat.performClick();
        assertEquals(2, prefs().getInt("repeat", 1));
        endOfSong();
        assertPlaying(song("04 Harbour Song.mp3"));

        repeat.performClick();
        // Back at 1, the end of the last song advances and wraps to index 0, and the position and
        // title follow.
        assertEquals(1, prefs().getInt("repeat", 1));
        endOfSong();
        assertPlaying(song("01 Morning Light.mp3"));
        assertEquals(0, prefs().getInt("position", -1));
        assertEquals("Morning Light", MusicPlayer.songTitle.getText().toString());

        player.findViewById(R.id.player_shuffle).performClick();
        assertEquals(1, prefs().getInt("shuffle", 0));
        endOfSong();
        int position = prefs().getInt("position", -1);
        assertNotEquals(0, position);
        // With shuffle on, the next song must not stay at 0. Its path is read from the saved queue
        // entry songpath_<position>, so the prefs, the player and MusicPlayer.position must all
        // agree.
        assertPlaying(prefs().getString("songpath_" + position, ""));
        assertEquals(position, MusicPlayer.position);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp") // a phone's screen, tall enough to show the queue below the controls
    public void queueSavedAndRestored() throws Exception {
        // The player is finished and then rebuilt with no intent, so everything it shows must come
        // from the saved queue: four songs, position 2.
        play(2).finish();
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class).setup().get();
        Host.settle();
        assertEquals(4, player.songListView.getAdapter().getCount());
        assertEquals("Harbour Song", player.songListView.getAdapter().getItem(3));
        assertEquals(2, MusicPlayer.position);

        // A queue row shows the song's title and nothing else, and tapping row 0 plays that song
        // and saves it as current.
        View first = player.songListView.getChildAt(0);
        List<String> texts = new ArrayList<String>();
        Host.texts(first, texts);
        assertEquals("[Morning Light]", texts.toString());
        player.songListView.performItemClick(first, 0, 0);
        Host.settle();
        assertPlaying(song("01 Morning Light.mp3"));
        assertEquals(0, prefs().getInt("position", -1));
        assertEquals("Morning Light", prefs().getString("songsName", ""));
    }

    @Test
    public void queueRestoredAfterALibrarySongIsDeleted() throws Exception {
        // The last library song is played, then the first is deleted through its menu, so every
        // later index in the saved queue shifts down by one.
        MainActivity main = main();
        List<String> library = new ArrayList<String>(SongLibrary.songNames);
        String last = library.get(library.size() - 1);
        row(SongLibrary.listView, last).findViewById(R.id.play_song).performClick();
        Robolectric.buildActivity(MusicPlayer.class, shadowOf(main).getNextStartedActivity()).setup().get().finish();
        runServices();
        Host.settle();
        songMenu(library.get(0));
        pick(SongLibrary.songAdapter.host.popupMenu, 4); // delete
        confirm();

        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class).setup().get();
        Host.settle();
        assertEquals(library.size() - 1, player.songListView.getAdapter().getCount());
        // With four songs the last is at index 3. After the deletion there are three, so the
        // restored position must be 2 and still name the same song.
        assertEquals(last, player.songListView.getAdapter().getItem(MusicPlayer.position));
    }

    /** Runs the clock past the end of the playing song. */
    private void endOfSong() throws Exception {
        // The clock is idled for the time left plus 10 ms, so the end of the song falls inside the
        // idle and its completion runs.
        int left = MediaPlayerService.mediaPlayer.getDuration() - MediaPlayerService.mediaPlayer.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left + 10));
        Host.settle();
    }

    /**
     * A song's play count is mostplayed.songtime, and it is 0 when the song has no row.
     */
    private static int playCount(String name) {
        Cursor c = db().rawQuery("SELECT songtime FROM mostplayed WHERE songname = ?", new String[] { name });
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }
}
