/*
 * Favourites, play history, user playlists and removing songs from lists, each opened
 * from the menu, row or dialog the app shows, checked in the SQLite database "mp3CutterMerger".
 */
package com.quarolor.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.MediaStoreProvider;
import host.TestSongs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric, so activities, dialogs, toasts and the SQLite database all live
 * in one JVM. Each test drives the app through its own views and then reads the tables directly
 * with rows(). That way every check covers both what the screen shows and what was stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryDataJobsTest {

    /**
     * The Music folder on the emulated external storage that holds the test songs. path() builds
     * the expected absolute paths from it, so it must be set before any test body runs.
     */
    File dir;

    @Before
    public void songs() throws Exception {
        dir = new File(Environment.getExternalStorageDirectory(), "Music");
        library(dir);
        // MusicPlayer keeps the queue position and favourite flag in static fields that outlive a
        // test. Resetting them stops one test from starting on the song or heart state left by
        // another.
        MusicPlayer.position = 0;
        MusicPlayer.isFavourite = false;
    }

    @Test
    public void favouriteAddedAndRemovedFromSongMenu() throws Exception {
        main();
        songMenu("Harbour Song");
        // While the song is not a favourite, the menu offers code 7; the toast below proves it is
        // the add item. rows() joins the stored columns as name, path, album and artist.
        pick(SongLibrary.songAdapter.host.popupMenu, 7);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Harbour Song|" + path("04 Harbour Song.mp3") + "|Long Roads|The Travellers"),
                rows("SELECT songname, songpath, songalbum, songartist FROM favourites"));
        // The Favourites row of the playlists tab lists it.
        assertEquals(Arrays.asList("Harbour Song"), texts(openList("Favourites").getWindow().getDecorView()
                .findViewById(R.id.songListView)));

        songMenu("Harbour Song"); // now offers "remove from favourites" (9) in place of 7
        pick(SongLibrary.songAdapter.host.popupMenu, 9);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("SELECT * FROM favourites").size());
    }

    @Test
    public void playerHeartAndOptionToggleFavourite() throws Exception {
        // Index 1 of the path-ordered queue is "02 Evening Tide.mp3", which is why Evening Tide is
        // the song expected in favourites.
        MusicPlayer player = player(songs(dir, 4), 1);
        player.findViewById(R.id.player_favourite_icon).performClick(); // heart
        assertEquals(Arrays.asList("Evening Tide"), rows("SELECT songname FROM favourites"));
        // favouriteLabel is static, so it is read from the class. After one heart click it must
        // show the remove text.
        assertEquals(player.getString(R.string.favourites_del), MusicPlayer.favouriteLabel.getText().toString());
        player.findViewById(R.id.player_favourite_icon).performClick();
        assertEquals(0, rows("SELECT * FROM favourites").size());
        // The option panel toggles the same row as the heart, so each pair of clicks must leave
        // the table empty again.
        player.findViewById(R.id.player_option_favourite).performClick(); // favourite option of the menu panel
        assertEquals(Arrays.asList("Evening Tide"), rows("SELECT songname FROM favourites"));
        player.findViewById(R.id.player_option_favourite).performClick();
        assertEquals(0, rows("SELECT * FROM favourites").size());
    }

    @Test
    public void recentlyAndMostPlayedFollowSongStarts() throws Exception {
        MusicPlayer player = player(songs(dir, 4), 0);
        player.findViewById(R.id.player_next).performClick(); // next: Evening Tide
        // later(200) advances the main looper's clock so the song change runs and is recorded
        // before the next click.
        later(200);
        player.findViewById(R.id.player_previous).performClick(); // previous: Morning Light again
        later(200);
        // Trace: Morning Light starts, then Evening Tide, then Morning Light again. Ordered by id,
        // Morning Light stays first although it was played last, so a replay adds no second
        // history row. mostplayed instead raises songtime to 2 on the existing row.
        assertEquals(Arrays.asList("Morning Light", "Evening Tide"), rows("SELECT songname FROM recentlyplayed ORDER BY id"));
        assertEquals(Arrays.asList("Morning Light|2", "Evening Tide|1"), rows("SELECT songname, songtime FROM mostplayed ORDER BY id"));
    }

    @Test
    public void recentlyPlayedKeepsTenNewest() throws Exception {
        // Eight extra files, 05 to 12, join the four default songs, giving twelve.
        for (int i = 5; i <= 12; i++)
            TestSongs.mp3(new File(dir, String.format("%02d Extra %d.mp3", i, i)), "Extra " + i, "X", "Y", "Pop", 10);
        // Rescans the folder so the store holds the new files before songs() queries it.
        Host.songs(dir);
        List<String[]> queue = songs(dir, 12);
        MusicPlayer player = player(queue, 0);
        // Starting at index 0 and pressing next eleven times starts each of the twelve songs once.
        for (int i = 1; i < 12; i++) {
            player.findViewById(R.id.player_next).performClick();
            later(200);
        }
        List<String> expected = new ArrayList<String>();
        // Indices 11 down to 2 make ten names, newest first. The two oldest starts, indices 0 and
        // 1, are expected to be gone.
        for (int i = 11; i >= 2; i--)
            expected.add(queue.get(i)[0]);
        assertEquals(expected, rows("SELECT songname FROM recentlyplayed ORDER BY id"));
        // mostplayed is not capped: all twelve songs keep a row with a count of 1.
        assertEquals(12, rows("SELECT * FROM mostplayed WHERE songtime = 1").size());
    }

    @Test
    public void createPlaylistFromPlaylistsTab() throws Exception {
        main();
        createPlaylist("Road Trip");
        assertEquals(Arrays.asList("Road Trip"), rows("SELECT playlistname FROM userplaylist"));
        // The tab lists the three built-in rows first, then user playlists, and "Create new
        // playlist" last.
        assertEquals(Arrays.asList("Recently Played", "Mostly Played", "Favourites", "Road Trip", "Create new playlist"),
                texts(PlaylistFragment.listView));
    }

    @Test
    public void scrolledPlaylistRowsKeepTheirMenus() throws Exception {
        main();
        // Nineteen playlists go straight into the table and the twentieth goes through the dialog.
        // Together they overflow the list, so scrolling makes it reuse row views.
        for (int i = 1; i < 20; i++)
            PlaylistFragment.database.execSQL("INSERT INTO userplaylist(playlistname) VALUES (?)", new Object[] { "List " + i });
        createPlaylist("List 20");
        ListView list = PlaylistFragment.listView;
        // Twenty-four quarter-height steps reach the bottom. There the "Create new playlist" row
        // must hide its menu button. After scrolling back, every visible row must show its button
        // again, even a row view that was reused from that one.
        for (int i = 0; i < 24; i++) // a finger's scroll down, then back up: rows are reused
            list.scrollListBy(list.getHeight() / 4);
        assertEquals(View.GONE, row(list, "Create new playlist").findViewById(R.id.lytMenu).getVisibility());
        for (int i = 0; i < 24; i++)
            list.scrollListBy(-list.getHeight() / 4);
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.lytMenu).getVisibility());
    }

    @Test
    public void duplicateOrEmptyPlaylistNameRefused() throws Exception {
        main();
        createPlaylist("Road Trip");
        createPlaylist("Road Trip");
        assertEquals("Road Trip already exists", ShadowToast.getTextOfLatestToast());
        // A refused name leaves the naming dialog open, so it is still the latest dialog and still
        // showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        createPlaylist("");
        assertEquals("Name Empty", ShadowToast.getTextOfLatestToast());
        // Neither the duplicate nor the empty name added a row.
        assertEquals(Arrays.asList("Road Trip"), rows("SELECT playlistname FROM userplaylist"));
    }

    @Test
    public void songAddedToPlaylistOnce() throws Exception {
        main();
        createPlaylist("Road Trip");
        for (int i = 0; i < 2; i++) {
            songMenu("Northern Road");
            // Code 6 opens the add-to-playlist dialog. Its playlist rows are the children of
            // playlist_item.
            pick(SongLibrary.songAdapter.host.popupMenu, 6);
            ViewGroup rowsOfDialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.playlist_item);
            // The clickable view inside each dialog row has an id equal to the row's index, so row
            // 0 is found with id 0. addToPlaylist relies on the same rule.
            rowsOfDialog.getChildAt(0).findViewById(0).performClick();
        }
        // The second pass hits the same playlist, gets this toast and adds no second row.
        assertEquals("Song is already in this playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Road Trip|Northern Road|" + path("03 Northern Road.mp3") + "|Long Roads|The Travellers"),
                rows("SELECT playlistname, songname, songpath, songalbum, songartist FROM userplaylistsongs"));
    }

    @Test
    public void newPlaylistFromAddDialogTakesTheSong() throws Exception {
        main();
        songMenu("Evening Tide");
        pick(SongLibrary.songAdapter.host.popupMenu, 6);
        // The dialog's button holder opens a naming dialog. Pressing OK there must both create the
        // playlist and put the chosen song in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.playlist_button_holder).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.txtNewPlaylist)).setText("Calm");
        name.findViewById(R.id.btnOK).performClick();
        Host.settle();
        assertEquals(Arrays.asList("Calm"), rows("SELECT playlistname FROM userplaylist"));
        assertEquals(Arrays.asList("Calm|Evening Tide|" + path("02 Evening Tide.mp3") + "|First Light|Anna Reed"),
                rows("SELECT playlistname, songname, songpath, songalbum, songartist FROM userplaylistsongs"));
        assertTrue(texts(PlaylistFragment.listView).contains("Calm"));
    }

    @Test
    public void playClearAndDeletePlaylist() throws Exception {
        main();
        createPlaylist("Road Trip");
        addToPlaylist("Northern Road", 0);
        addToPlaylist("Morning Light", 0);
        // Drops intents started during setup so that the next started activity read is the one
        // from play.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // A long press on the row's main area opens the fragment's action menu. Later the row's
        // menu button opens the same menu.
        row(PlaylistFragment.listView, "Road Trip").findViewById(R.id.lytMain).performLongClick();
        pick(playlistFragment().actionMenu, 1); // play
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), play.getComponent().getClassName());
        PlaylistParcel parcel = play.getParcelableExtra("parce");
        // The parcel keeps insertion order, Northern Road before Morning Light, not file order.
        assertEquals(Arrays.asList("Northern Road", "Morning Light"), parcel.songNames);
        assertEquals(Arrays.asList(path("03 Northern Road.mp3"), path("01 Morning Light.mp3")), parcel.songPaths);

        row(PlaylistFragment.listView, "Road Trip").findViewById(R.id.lytMain).performLongClick();
        pick(playlistFragment().actionMenu, 3); // clear
        confirm();
        assertEquals(0, rows("SELECT * FROM userplaylistsongs").size());
        // Clearing removes the songs but keeps the playlist itself.
        assertEquals(Arrays.asList("Road Trip"), rows("SELECT playlistname FROM userplaylist"));
        row(PlaylistFragment.listView, "Road Trip").findViewById(R.id.lytMain).performLongClick();
        pick(playlistFragment().actionMenu, 1); // an empty list does not open the player
        assertEquals("This playlist is empty", ShadowToast.getTextOfLatestToast());
        // No activity was started, so getNextStartedActivity returns null.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        row(PlaylistFragment.listView, "Road Trip").findViewById(R.id.lytMenu).performClick(); // options button
        pick(playlistFragment().actionMenu, 2); // delete
        confirm();
        // Lets the deletion and the tab's reload finish before the table and list are checked.
        Host.settle();
        assertEquals(0, rows("SELECT * FROM userplaylist").size());
        assertEquals("Playlist deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(!texts(PlaylistFragment.listView).contains("Road Trip"));
    }

    @Test
    public void songRemovedFromShownList() throws Exception {
        main();
        createPlaylist("Road Trip");
        addToPlaylist("Northern Road", 0);
        addToPlaylist("Morning Light", 0);
        // A repeat add is refused, so Road Trip holds one Morning Light row. Index 1 in the dialog
        // is the second playlist, Other.
        addToPlaylist("Morning Light", 0); // refused, stays one row
        createPlaylist("Other");
        addToPlaylist("Morning Light", 1);

        InnerSongsDisplayPlaylist list = openList("Road Trip");
        ListView view = (ListView) list.findViewById(R.id.songListView);
        // A long press on the row's left panel opens the list screen's popup. Code 4 with a
        // confirm removes the song.
        row(view, "Morning Light").findViewById(R.id.left_panel).performLongClick();
        pick(list.popupMenu, 4);
        confirm();
        assertEquals(Arrays.asList("Northern Road"), texts(view));
        // Only the row for the shown playlist is deleted. Morning Light stays in Other.
        assertEquals(Arrays.asList("Road Trip|Northern Road", "Other|Morning Light"),
                rows("SELECT playlistname, songname FROM userplaylistsongs ORDER BY id"));
    }

    @Test
    public void clearBuiltInListsAndRemoveFromHistory() throws Exception {
        MusicPlayer player = player(songs(dir, 4), 0);
        player.findViewById(R.id.player_next).performClick();
        later(200);
        player.findViewById(R.id.player_favourite_icon).performClick(); // Evening Tide is a favourite
        // After this, history holds Morning Light and Evening Tide, mostplayed holds both, and
        // favourites holds Evening Tide. The player is finished before the main screen is built.
        player.finish();
        main();

        InnerSongsDisplayPlaylist recent = openList("Recently Played");
        ListView view = (ListView) recent.findViewById(R.id.songListView);
        // Here the row's right-hand options button opens the popup, instead of the long press used
        // on the other list screen.
        row(view, "Morning Light").findViewById(R.id.right_layout).performClick(); // options button
        pick(recent.popupMenu, 4);
        confirm();
        assertEquals(Arrays.asList("Evening Tide"), rows("SELECT songname FROM recentlyplayed"));
        assertEquals(Arrays.asList("Evening Tide"), texts(view));

        for (String name : new String[] { "Mostly Played", "Favourites" }) {
            row(PlaylistFragment.listView, name).findViewById(R.id.lytMain).performLongClick();
            pick(playlistFragment().actionMenu, 3);
            confirm();
        }
        assertEquals(0, rows("SELECT * FROM mostplayed").size());
        assertEquals(0, rows("SELECT * FROM favourites").size());
        // Clearing the other two lists leaves the remaining history row untouched.
        assertEquals(1, rows("SELECT * FROM recentlyplayed").size());
    }

    // ---- the app's own entry points

    /** The test songs, written under dir, in the media store; nothing playing and no main menu or search open. */
    static MediaStoreProvider library(File dir) throws Exception {
        // Writes the default test songs under dir and registers them in the media store.
        MediaStoreProvider store = Host.songs(TestSongs.defaultFolder(dir));
        // Clears the static media player and resets the menu and search flags, so no playing or
        // open-menu state carries over from an earlier test.
        MediaPlayerService.mediaPlayer = null;
        MainActivity.menuVisible = 0;
        MainActivity.searchActive = 0;
        return store;
    }

    static MainActivity main() throws Exception {
        // setup() takes MainActivity through create, start and resume, so its tabs fill the static
        // list views the helpers read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        return main;
    }

    /** Long-presses the song's row on the songs tab; the app shows its song menu. */
    static void songMenu(String title) {
        row(SongLibrary.listView, title).findViewById(R.id.play_song).performLongClick();
    }

    /** Clicks the popup's item with this action code, as a finger on that row does. */
    static void pick(TextPopup popup, int code) {
        // The popup's i-th item matches the i-th child of its scroller, so the child clicked is
        // the one whose item carries the code.
        ViewGroup items = (ViewGroup) popup.window.getContentView().findViewById(R.id.scroller);
        for (int i = 0; i < items.getChildCount(); i++)
            if (popup.getItem(i).getId() == code) {
                items.getChildAt(i).performClick();
                return;
            }
        // Failing loudly here catches a menu that no longer offers the expected item.
        throw new AssertionError("menu has no item " + code);
    }

    static void confirm() {
        // Presses the positive button of the newest AlertDialog. Tests call this right after a
        // pick that asks for confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts the click to its listener
    }

    static PlaylistFragment playlistFragment() {
        // The tests hold no reference to the fragment, so it is reached through the static
        // adapter. Its actionMenu is what the row presses open.
        return PlaylistFragment.adapter.fragment;
    }

    /** Taps "Create new playlist" on the playlists tab, types the name and presses create. */
    static void createPlaylist(String name) throws Exception {
        // Tapping this row opens the dialog that is read back as the latest one.
        row(PlaylistFragment.listView, "Create new playlist").findViewById(R.id.lytMain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editableTextBox)).setText(name);
        dialog.findViewById(R.id.createplaylist_button).performClick();
        Host.settle();
    }

    /** Song menu "add to playlist", then the dialog's playlist row at index. */
    static void addToPlaylist(String title, int index) {
        songMenu(title);
        pick(SongLibrary.songAdapter.host.popupMenu, 6);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.playlist_item)).getChildAt(index)
                .findViewById(index).performClick();
    }

    /** Taps the playlists tab row and builds the list screen from the intent the app sent. */
    static InnerSongsDisplayPlaylist openList(String name) throws Exception {
        // Clearing first makes sure the intent read next is the one this tap sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(PlaylistFragment.listView, name).findViewById(R.id.lytMain).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building from that intent gives the screen exactly the extras the app sent.
        InnerSongsDisplayPlaylist list = Robolectric.buildActivity(InnerSongsDisplayPlaylist.class, intent).setup().get();
        Host.settle();
        return list;
    }

    /** Opens the player as a list's "play" does, with the queue and start index in "parce". */
    static MusicPlayer player(List<String[]> queue, int position) throws Exception {
        // Splits each song array into five parallel lists, in the order PlaylistParcel's
        // constructor takes them. The fifth field is the album id, passed as the icon.
        ArrayList<String> names = new ArrayList<String>(), paths = new ArrayList<String>(),
                albums = new ArrayList<String>(), artists = new ArrayList<String>(), icons = new ArrayList<String>();
        for (String[] s : queue) {
            names.add(s[0]);
            paths.add(s[1]);
            albums.add(s[2]);
            artists.add(s[3]);
            icons.add(s[4]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayer.class)
                .putExtra("parce", new PlaylistParcel(names, paths, albums, artists, icons, position));
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, intent).setup().get();
        // Gives the player time to start the song at the given position.
        later(200);
        return player;
    }

    /** The first count songs of the store in file order: title, path, album, artist, album id. */
    static List<String[]> songs(File dir, int count) {
        List<String[]> songs = new ArrayList<String[]>();
        // Only .mp3 files directly or deeper under dir match, ordered by path. The two-digit
        // prefixes therefore give file order: 01 Morning Light, then 02 Evening Tide.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title", "_data", "album", "artist", "album_id" }, "_data LIKE ?",
                new String[] { dir.getAbsolutePath() + "/%.mp3" }, "_data");
        // Stops at count. It returns fewer songs if the store holds fewer.
        while (c.moveToNext() && songs.size() < count)
            songs.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) });
        c.close();
        return songs;
    }

    // ---- reading what the app shows and stores

    static void later(long ms) {
        // Advances the paused main looper's clock by ms, running the posted and delayed tasks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    static View row(ListView list, String text) {
        // Idles first so that pending layout and adapter changes have produced the rows.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            Host.texts(list.getChildAt(i), texts);
            // Any text in the row can match, not only its title.
            if (texts.contains(text))
                return list.getChildAt(i);
        }
        // Only the rows laid out as children are searched, so a row scrolled out of view is not
        // found. The error lists what is shown instead.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The first text of each row the list shows (its title). */
    static List<String> texts(View list) {
        shadowOf(Looper.getMainLooper()).idle(); // lets the list lay out its rows
        List<String> titles = new ArrayList<String>();
        ListView view = (ListView) list;
        for (int i = 0; i < view.getChildCount(); i++) {
            List<String> row = new ArrayList<String>();
            Host.texts(view.getChildAt(i), row);
            // Takes the first text found in each row. A row with no text would throw here.
            titles.add(row.get(0));
        }
        return titles;
    }

    /** The rows of a query on "mp3CutterMerger", columns joined by "|". */
    static List<String> rows(String sql, String... args) {
        // Opens the app's database by name on each call and closes it afterwards. Mode 0 is
        // private mode.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("mp3CutterMerger", 0, null);
        List<String> rows = new ArrayList<String>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++)
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }
}
