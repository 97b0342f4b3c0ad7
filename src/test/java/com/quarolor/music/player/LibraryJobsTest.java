/*
 * The library: tabs and pager, the overflow menu, rescan, the six library pages,
 * the group and playlist song screens, and search. Each test starts MainActivity as the launcher
 * does (or an inner screen with the intent its caller sends), clicks the real views and checks
 * what the screen shows, what it starts and what it stores.
 */
package com.quarolor.music.player;

import static com.quarolor.music.player.LibraryDataJobsTest.main;
import static com.quarolor.music.player.PlaybackHost.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;
import host.MediaStoreProvider;
import host.TestSongs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * The folder under external storage that holds the test songs; path() resolves names against
     * it, so expected paths compare equal to the absolute paths the store keeps in its _data
     * column.
     */
    File dir;
    /**
     * The media store provider that LibraryDataJobsTest.library fills from dir; the rescan test
     * scans more files into it and the empty-store test deletes its audio rows.
     */
    MediaStoreProvider store;

    /**
     * Runs before every test, so each one gets a new store from library(dir) and no test depends
     * on songs another test added or removed.
     */
    @Before
    public void songsAndFreshState() throws Exception {
        dir = new File(Environment.getExternalStorageDirectory(), "Music");
        store = LibraryDataJobsTest.library(dir);
    }

    // Each tab shows its page and is the one tab lit; the share button hides on pages 1 and 5.
    @Test
    public void tabsShowTheirPages() throws Exception {
        MainActivity main = main();
        int[] tabs = { R.id.tabLayout1, R.id.tabLayout2, R.id.tabLayout3, R.id.tabLayout4, R.id.tabLayout5, R.id.tabLayout6 };
        AbsListView[] lists = { SongLibrary.listView, PlaylistFragment.listView, AlbumsFragment.listView,
                SongListFragment.artistListView, SongsFragment.listView, SongListFragment2.listView };
        // Pages are visited out of order, so each click moves the pager from a different page
        // rather than just to a neighbour; the last visit ends on page 0.
        for (int page : new int[] { 2, 5, 1, 4, 3, 0 }) {
            main.findViewById(tabs[page]).performClick();
            // Without the idle and the draw, getCurrentItem and the lists' visible rectangles
            // could still describe the page shown before the click.
            draw(main);
            assertEquals(page, MainActivity.viewPager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                // tabs and lists share an index, so getGlobalVisibleRect must be true only for the
                // list at index page; any second visible list fails with its page and list
                // numbers.
                assertEquals("page " + page + " list " + i, i == page, lists[i].getGlobalVisibleRect(new Rect()));
                // The lit tab must carry one exact background colour and every other tab the other
                // one, so exactly one tab is lit after each click.
                assertEquals(i == page ? 0xff015a8a : 0xff094c70, ((ColorDrawable) main.findViewById(tabs[i]).getBackground()).getColor());
            }
            // For example, page 1 (the playlists list) and page 5 (the folders list) expect GONE;
            // the other four pages expect VISIBLE.
            assertEquals(page == 1 || page == 5 ? View.GONE : View.VISIBLE, main.findViewById(R.id.shareApp).getVisibility());
        }
    }

    // The menu key opens the slide menu; its rows open the ring menu, rate the app, or close it.
    @Test
    public void overflowMenu() throws Exception {
        MainActivity main = main();
        View menu = main.findViewById(R.id.menu);
        // The key goes through the decor view, so the activity gets it the way the window would
        // deliver it.
        menuKey(main);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // This row is checked only for closing the menu.
        main.findViewById(R.id.favoritesLayout).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        // Each row closes the menu, so the key is pressed again before every row.
        menuKey(main);
        main.findViewById(R.id.songsLayout).performClick();
        // The songsLayout row starts CircleLay; getNextStartedActivity also takes the start off
        // the queue, so later checks see only later starts.
        assertEquals(CircleLay.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, menu.getVisibility());

        menuKey(main);
        main.findViewById(R.id.artistsLayout).performClick();
        // The artistsLayout row sends a view intent whose data names this app's own package id.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.quarolor.music.player", rate.getDataString());
        assertEquals(View.GONE, menu.getVisibility());

        // Two presses in a row toggle the menu open and then shut again.
        menuKey(main);
        menuKey(main);
        assertEquals(View.GONE, menu.getVisibility());
    }

    // "Scan media" has the media store scan external storage, reloads the song, genre and folder
    // lists, closes the menu and tells the user.
    @Test
    public void rescanMediaLibrary() throws Exception {
        MainActivity main = main();
        // One new song the device's scanner has already listed, one only the app's scan will find.
        TestSongs.mp3(new File(dir, "jazz/05 Blue Night.mp3"), "Blue Night", "Cole Mills", "Night Sets", "Jazz", 2 * TestSongs.FRAMES_PER_SECOND);
        // Only dir is scanned here, so the Download file created next lies outside it and stays
        // unlisted, which the null title at the next check confirms.
        store.scan(dir);
        File fresh = TestSongs.mp3(new File(Environment.getExternalStorageDirectory(), "Download/06 New Dawn.mp3"),
                "New Dawn", "Cole Mills", "Night Sets", "Jazz", 2 * TestSongs.FRAMES_PER_SECOND);
        assertEquals(null, titleAt(fresh));

        menuKey(main);
        // The albumsLayout row is the "Scan media" row.
        main.findViewById(R.id.albumsLayout).performClick();
        Host.settle();
        // The scan runs through the activity's mediaScanner connection; once it disconnects the
        // scan has ended, and only then can the Download file's title be looked up.
        until(() -> !main.mediaScanner.isConnected());
        assertEquals("New Dawn", titleAt(fresh));
        assertEquals(View.GONE, main.findViewById(R.id.menu).getVisibility());
        assertTrue(rows(SongLibrary.listView).contains("Blue Night"));
        assertTrue(rows(SongsFragment.listView).contains("Jazz"));
        // Folder rows read "name | N songs"; the jazz subfolder now holds exactly one song.
        assertTrue(rows(SongListFragment2.listView).contains("jazz | 1 songs"));
        // The toast shows up after a delay, so the clock is moved on 1.5 seconds before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Scanning media…", ShadowToast.getTextOfLatestToast());
    }

    // The songs page lists every song of the media store by title, the playing one marked.
    @Test
    public void songsTab() throws Exception {
        // The playing song must be set before main() builds the songs page, so the page knows
        // which row to mark.
        play(new File(dir, "02 Evening Tide.mp3"), "Evening Tide");
        main();
        ListView list = SongLibrary.listView;
        // The rows come in title order, not file-number order: "02 Evening Tide" comes before "01
        // Morning Light".
        assertEquals(Arrays.asList("Evening Tide", "Harbour Song", "Morning Light", "Northern Road", "untagged sketch"),
                rows(list));
        // Every song fits on screen, so child i is row i; only row 0, Evening Tide, shows the
        // playing mark.
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.song_playing).getVisibility());
    }

    // The albums page shows two albums a row; tapping one opens its songs.
    @Test
    public void albumsTab() throws Exception {
        MainActivity main = main();
        ListView list = AlbumsFragment.listView;
        // One list row holds two album cells, so "<unknown> | First Light" is a single row with
        // two albums and Long Roads sits alone on the second row.
        assertEquals(Arrays.asList("<unknown> | First Light", "Long Roads"), rows(list));
        // album_item_2 is the row's second cell, here First Light.
        row(list, "First Light").findViewById(R.id.album_item_2).performClick();
        AlbumListParcel songs = opened(main, InnerSongsDisplay.class).getParcelableExtra("parceAlbum");
        // albumName carries the page's group label, not the tapped album's own name.
        assertEquals("Albums", songs.albumName);
        assertEquals(Arrays.asList("Evening Tide", "Morning Light"), songs.songNames);
        // The songs come in title order again, even though the file numbers are 02 and 01.
        assertEquals(Arrays.asList(path("02 Evening Tide.mp3"), path("01 Morning Light.mp3")), songs.songPaths);
    }

    // The artists page lists each album artist once; tapping one opens the artist's songs.
    @Test
    public void artistsTab() throws Exception {
        MainActivity main = main();
        ListView list = SongListFragment.artistListView;
        // Each album artist appears once, and "<unknown>" sorts before the named artists.
        assertEquals(Arrays.asList("<unknown>", "Anna Reed", "The Travellers"), rows(list));
        // left_layout is the tappable part of an artist row.
        row(list, "The Travellers").findViewById(R.id.left_layout).performClick();
        AlbumListParcel songs = opened(main, InnerSongsDisplay.class).getParcelableExtra("parceAlbum");
        assertEquals("Artists", songs.albumName);
        assertEquals(Arrays.asList("Harbour Song", "Northern Road"), songs.songNames);
        // songNames, songAlbums and songArtists are parallel lists: index i of each describes the
        // same song.
        assertEquals(Arrays.asList("Long Roads", "Long Roads"), songs.songAlbums);
        assertEquals(Arrays.asList("The Travellers", "The Travellers"), songs.songArtists);
    }

    // The genres page lists the media store's genres; tapping one opens its member songs, a
    // long press only shows its "play all" menu, and with no answer from the store a tap opens an
    // empty list and "play" says there is nothing to play.
    @Test
    public void genresTab() throws Exception {
        MainActivity main = main();
        ListView list = SongsFragment.listView;
        // The genres are not sorted by name; they appear in the order the media store returns
        // them.
        assertEquals(Arrays.asList("Pop", "Rock", "Folk"), rows(list));
        View pop = row(list, "Pop").findViewById(R.id.left_panel);
        // A press built from raw events: the down, a one-second idle so the long-press timeout can
        // fire, then the up a second later on the event clock.
        pop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pop.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.settle();
        // After the long press the fragment's actionMenu window is showing, and the next assert
        // finds that no activity was started.
        assertTrue(SongsFragment.adapter.fragment.actionMenu.window.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        row(list, "Rock").findViewById(R.id.left_panel).performClick();
        AlbumListParcel songs = opened(main, InnerSongsDisplay.class).getParcelableExtra("parceAlbum");
        assertEquals("Genres", songs.albumName);
        assertEquals(Arrays.asList("Northern Road"), songs.songNames);
        assertEquals(Arrays.asList(path("03 Northern Road.mp3")), songs.songPaths);
        // Registering null for the "media" authority takes the provider away, so the genre member
        // query gets no answer from the store.
        ShadowContentResolver.registerProviderInternal("media", null);
        row(list, "Rock").findViewById(R.id.left_panel).performClick();
        songs = opened(main, InnerSongsDisplay.class).getParcelableExtra("parceAlbum");
        // Without a store answer the tap still opens the screen, but with an empty song list.
        assertEquals(Arrays.asList(), songs.songNames);
        // Toasts are counted from here, so the final assert counts only the two "nothing to play"
        // toasts.
        int toasts = ShadowToast.shownToastCount();
        LibraryDataJobsTest.pick(SongsFragment.adapter.fragment.actionMenu, 1); // the long press's "play all"
        row(list, "Rock").findViewById(R.id.right_layout).performClick();
        LibraryDataJobsTest.pick(SongsFragment.adapter.fragment.actionMenu, 1); // the menu's "play"
        // Each "play" with no songs adds exactly one toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    // The folders page lists each song folder with its song count; tapping one opens its songs,
    // and "Play all" from its options button or a long press plays them from the first.
    @Test
    public void foldersTab() throws Exception {
        MainActivity main = main();
        ListView list = SongListFragment2.listView;
        // Music has four songs directly inside it and its demo subfolder has one, so each folder
        // is counted on its own.
        assertEquals(Arrays.asList("Music | 4 songs", "demo | 1 songs"), rows(list));
        // folder_row_layout is the tappable part of a folder row.
        row(list, "demo").findViewById(R.id.folder_row_layout).performClick();
        AlbumListParcel songs = opened(main, InnerSongsDisplay.class).getParcelableExtra("parceAlbum");
        // The folders page uses "Files" as its group label.
        assertEquals("Files", songs.albumName);
        assertEquals(Arrays.asList("untagged sketch"), songs.songNames);
        assertEquals(Arrays.asList(path("demo/untagged sketch.mp3")), songs.songPaths);

        // A folder's queue is in library (title) order.
        List<String> music = Arrays.asList(path("02 Evening Tide.mp3"), path("04 Harbour Song.mp3"),
                path("01 Morning Light.mp3"), path("03 Northern Road.mp3"));
        // Both folders are played; demo's expected queue reuses the paths its tap sent above, so
        // tapping and "Play all" must agree.
        for (String folder : Arrays.asList("Music", "demo")) {
            List<String> expected = folder.equals("Music") ? music : songs.songPaths;
            // row_options opens the fragment's actionPopup, and item 1 is its "Play all".
            row(list, folder).findViewById(R.id.row_options).performClick();
            LibraryDataJobsTest.pick(SongListFragment2.adapter.fragment.actionPopup, 1);
            PlaylistParcel queue = opened(main, MusicPlayer.class).getParcelableExtra("parce");
            assertEquals(expected, queue.songPaths);
            assertEquals(0, queue.position);
            // A long press on the row opens the same popup, and its item 1 must start the same
            // queue.
            row(list, folder).findViewById(R.id.folder_row_layout).performLongClick();
            LibraryDataJobsTest.pick(SongListFragment2.adapter.fragment.actionPopup, 1);
            Intent open = opened(main, MusicPlayer.class);
            queue = open.getParcelableExtra("parce");
            assertEquals(expected, queue.songPaths);
            assertEquals(0, queue.position);
            // Replays the start into a real MusicPlayer; setting it up saves the queue's first
            // path as songsPath and starts MediaPlayerService.
            Robolectric.buildActivity(MusicPlayer.class, open).setup();
            assertEquals(expected.get(0), PlaybackHost.prefs().getString("songsPath", ""));
            assertEquals(MediaPlayerService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        }
    }

    // The playlists page lists the three built-in lists, the user's playlists and the create row.
    @Test
    public void playlistsTab() throws Exception {
        SQLiteDatabase db = db();
        // The table is created with the app's own schema; IF NOT EXISTS keeps this harmless when
        // the app has created it already.
        db.execSQL("CREATE TABLE IF NOT EXISTS userplaylist(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50));");
        db.execSQL("INSERT INTO userplaylist(playlistname) VALUES ('Road Trip')");
        MainActivity main = main();
        ListView list = PlaylistFragment.listView;
        // The three built-in rows come first, then the rows from userplaylist, and the create row
        // is always last.
        assertEquals(Arrays.asList("Recently Played", "Mostly Played", "Favourites", "Road Trip", "Create new playlist"),
                rows(list));
        row(list, "Road Trip").findViewById(R.id.lytMain).performClick();
        Intent open = opened(main, InnerSongsDisplayPlaylist.class);
        // Within this test class, select 0, 1 and 2 open the three built-in lists and 3 opens a
        // user playlist named by the "name" extra.
        assertEquals(3, open.getIntExtra("select", -1));
        assertEquals("Road Trip", open.getStringExtra("name"));
        row(list, "Create new playlist").findViewById(R.id.lytMain).performClick();
        // The create row opens a dialog, with no new screen, and that dialog holds the create
        // button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.createplaylist_button));
    }

    // An album's song screen lists its songs under the group label, the playing one marked;
    // a tap opens the player on that song with the whole list.
    @Test
    public void groupSongScreen() throws Exception {
        MainActivity main = main();
        // album_item_1 is the first cell of the Long Roads row.
        row(AlbumsFragment.listView, "Long Roads").findViewById(R.id.album_item_1).performClick();
        Intent intent = opened(main, InnerSongsDisplay.class);
        // The song is set playing after the tap but before the screen is built, so the screen
        // reads it as current when it fills its list.
        play(new File(dir, "03 Northern Road.mp3"), "Northern Road");
        // Robolectric records a start without running it, so the recorded intent is replayed into
        // a new activity.
        InnerSongsDisplay screen = Robolectric.buildActivity(InnerSongsDisplay.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.songListView);
        assertEquals(Arrays.asList("Harbour Song", "Northern Road"), rows(list));
        // selectedGenre shows the group label the parcel carried, not the album name.
        assertEquals("Albums", ((TextView) screen.findViewById(R.id.selectedGenre)).getText().toString());
        assertEquals(View.GONE, row(list, "Harbour Song").findViewById(R.id.favouriteBadge).getVisibility());
        // On this screen favouriteBadge is visible only on the row of the saved current song.
        assertEquals(View.VISIBLE, row(list, "Northern Road").findViewById(R.id.favouriteBadge).getVisibility());
        // The song's "..." menu labels each action once; id 4 deletes the song.
        row(list, "Harbour Song").findViewById(R.id.song_details).performClick();
        List<String> labels = new ArrayList<>();
        // The song menu holds nine items.
        for (int i = 0; i < 9; i++)
            labels.add(screen.popupMenu.getItem(i).getTitle());
        // A set as large as the list proves that no label appears twice.
        assertEquals(labels.size(), new HashSet<>(labels).size());
        assertEquals(screen.getString(R.string.delete_song), labels.get(3));
        // The item at index 3, labelled delete_song, has the id 4, which is not its index.
        assertEquals(4, screen.popupMenu.getItem(3).getId());

        // list_item_container is the tappable body of a song row.
        row(list, "Harbour Song").findViewById(R.id.list_item_container).performClick();
        PlaylistParcel queue = opened(screen, MusicPlayer.class).getParcelableExtra("parce");
        // Position 0 is Harbour Song, the tapped first row; the queue carries the whole list, not
        // just that song.
        assertEquals(0, queue.position);
        assertEquals(Arrays.asList("Harbour Song", "Northern Road"), queue.songNames);
        assertEquals(Arrays.asList(path("04 Harbour Song.mp3"), path("03 Northern Road.mp3")), queue.songPaths);
        assertEquals(Arrays.asList("Long Roads", "Long Roads"), queue.songAlbums);
    }

    // A user playlist's screen lists that playlist's songs only.
    @Test
    public void playlistScreen() throws Exception {
        SQLiteDatabase db = db();
        // playlistname chooses the playlist a song row belongs to; the same schema as the app's.
        db.execSQL("CREATE TABLE IF NOT EXISTS userplaylistsongs(id INTEGER PRIMARY KEY AUTOINCREMENT,playlistname VARCHAR(50),songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
        addTo(db, "userplaylistsongs", "Road Trip", "Northern Road");
        // A row of a different playlist between the two Road Trip rows must not show on the Road
        // Trip screen.
        addTo(db, "userplaylistsongs", "Quiet", "Evening Tide");
        addTo(db, "userplaylistsongs", "Road Trip", "Harbour Song");
        InnerSongsDisplayPlaylist screen = playlistScreen(3, "Road Trip").get();
        // The Road Trip songs keep their insertion order, not title order.
        assertEquals(Arrays.asList("Northern Road", "Harbour Song"), rows((ListView) screen.findViewById(R.id.songListView)));
        // The screen's static songPaths follows the list's order.
        assertEquals(Arrays.asList(path("03 Northern Road.mp3"), path("04 Harbour Song.mp3")), InnerSongsDisplayPlaylist.songPaths);
    }

    // On the songs page the search narrows the list by title prefix, shows nothing for a text
    // no title starts with, searches all titles again for a changed text, and closing it restores
    // the whole list.
    @Test
    public void searchSongs() throws Exception {
        MainActivity main = main();
        ListView list = SongLibrary.listView;
        // On the main screen the shuffle view opens the search panel in place of the main panel.
        main.findViewById(R.id.shuffle).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainPanel).getVisibility());
        EditText input = (EditText) main.findViewById(R.id.et_searchtext);
        type(input, "n");
        // "n" matches only Northern Road, so the match is a prefix match that ignores case;
        // "untagged sketch" and the others stay hidden.
        until(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Northern Road"), rows(list));
        // The narrowed row's menu acts on its own song, not on the library's first.
        db().execSQL("INSERT INTO userplaylist(playlistname) VALUES ('Mix')");
        // Row 0 of the narrowed list is Northern Road; the library's row 0 would have been Evening
        // Tide.
        LibraryDataJobsTest.addToPlaylist("Northern Road", 0);
        Cursor added = db().rawQuery("SELECT songname FROM userplaylistsongs", null);
        assertTrue(added.moveToFirst());
        assertEquals("Northern Road", added.getString(0));
        added.close();
        // The text is now "nx", which no title starts with.
        type(input, "x");
        until(() -> list.getCount() == 0);
        assertEquals(Arrays.asList(), rows(list));
        // The whole text is swapped for "ev", so the filter must search all titles again;
        // searching only the empty "nx" result would find nothing.
        input.getText().replace(0, 2, "ev");
        until(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Evening Tide"), rows(list));
        main.findViewById(R.id.search_open).performClick();
        // Closing the search brings back all five songs.
        until(() -> list.getCount() == 5);
        assertEquals(5, rows(list).size());
        assertEquals(View.GONE, main.findViewById(R.id.searchPanel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainPanel).getVisibility());
    }

    // ---- rules and error paths the jobs rest on ----

    // With an empty media store: every library page is empty, the playlists page still
    // offers its built-in lists.
    @Test
    public void emptyMediaStore() throws Exception {
        // A null selection deletes every audio row of the external store.
        store.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        main();
        for (AbsListView list : new AbsListView[] { SongLibrary.listView, AlbumsFragment.listView,
                SongListFragment.artistListView, SongsFragment.listView, SongListFragment2.listView })
            assertEquals(Arrays.asList(), rows(list));
        // No user playlists exist in this test, so only the built-in rows and the create row
        // remain.
        assertEquals(Arrays.asList("Recently Played", "Mostly Played", "Favourites", "Create new playlist"),
                rows(PlaylistFragment.listView));
    }

    // Search on the other pages: albums match on either album of a row, artists and genres by prefix,
    // the Back key closes the search and restores the list, a shorter or changed text searches
    // the whole list again, a narrowed genre row opens its own genre, and the folders page is not
    // searched.
    @Test
    public void searchRulesOnPages() throws Exception {
        MainActivity main = main();
        EditText input = (EditText) main.findViewById(R.id.et_searchtext);
        // tabLayout3 is page 2, the albums page.
        main.findViewById(R.id.tabLayout3).performClick();
        main.findViewById(R.id.shuffle).performClick();
        type(input, "f");
        // "f" matches First Light only, yet the whole row stays, the unmatched "<unknown>" cell
        // included: a row is kept when either of its albums matches.
        until(() -> AlbumsFragment.listView.getCount() == 1);
        assertEquals(Arrays.asList("<unknown> | First Light"), rows(AlbumsFragment.listView));
        type(input, "z");
        until(() -> AlbumsFragment.listView.getCount() == 0);
        // "fz" matched nothing; the swap to "lo" must search all albums again to find Long Roads.
        input.getText().replace(0, 2, "lo");
        until(() -> AlbumsFragment.listView.getCount() == 1);
        assertEquals(Arrays.asList("Long Roads"), rows(AlbumsFragment.listView));
        // The search is closed before the tab changes, so the next page starts from its full list.
        main.findViewById(R.id.search_open).performClick();

        main.findViewById(R.id.tabLayout4).performClick();
        main.findViewById(R.id.shuffle).performClick();
        // "the" matches The Travellers by prefix, ignoring case.
        type(input, "the");
        until(() -> SongListFragment.artistListView.getCount() == 1);
        assertEquals(Arrays.asList("The Travellers"), rows(SongListFragment.artistListView));
        type(input, "z");
        until(() -> SongListFragment.artistListView.getCount() == 0);
        // Replaces all four characters of "thez".
        input.getText().replace(0, 4, "anna");
        until(() -> SongListFragment.artistListView.getCount() == 1);
        assertEquals(Arrays.asList("Anna Reed"), rows(SongListFragment.artistListView));
        // The Back key is sent straight to onKeyDown, as the activity would get it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, main.findViewById(R.id.searchPanel).getVisibility());
        // All three artists return once the search closes.
        until(() -> SongListFragment.artistListView.getCount() == 3);

        main.findViewById(R.id.tabLayout5).performClick();
        main.findViewById(R.id.shuffle).performClick();
        // tabLayout5 is the genres page; "rz" matches no genre.
        type(input, "rz");
        until(() -> SongsFragment.listView.getCount() == 0);
        assertEquals(Arrays.asList(), rows(SongsFragment.listView));
        // Deleting the "z" leaves "r"; the shorter text must search all genres again and finds
        // only Rock.
        input.getText().delete(1, 2);
        until(() -> SongsFragment.listView.getCount() == 1);
        assertEquals(Arrays.asList("Rock"), rows(SongsFragment.listView));
        // Rock is row 0 of the narrowed list while Pop is row 0 of the full list, so opening
        // Northern Road proves the tap used the narrowed row.
        row(SongsFragment.listView, "Rock").findViewById(R.id.left_panel).performClick();
        AlbumListParcel songs = opened(main, InnerSongsDisplay.class).getParcelableExtra("parceAlbum");
        assertEquals(Arrays.asList("Northern Road"), songs.songNames);
        // "rz" then a swap to "po": a changed text finds Pop from the full list.
        type(input, "z");
        until(() -> SongsFragment.listView.getCount() == 0);
        input.getText().replace(0, 2, "po");
        until(() -> SongsFragment.listView.getCount() == 1);
        assertEquals(Arrays.asList("Pop"), rows(SongsFragment.listView));

        // The folders page gets typed text without its own search being opened, and both folder
        // rows must stay.
        main.findViewById(R.id.tabLayout6).performClick();
        type(input, "zz");
        Host.settle();
        assertEquals(Arrays.asList("Music | 4 songs", "demo | 1 songs"), rows(SongListFragment2.listView));
    }

    // Search on the inner screens: the group screen and the playlist screen narrow their songs (a
    // narrowed row's menu acts on its own song), show nothing for no match, search all their songs
    // again for a changed text, and Back first closes the search (restoring the list), then the
    // screen.
    @Test
    public void searchInnerScreens() throws Exception {
        MainActivity main = main();
        // This artist's group holds two songs, Evening Tide and Morning Light.
        row(SongListFragment.artistListView, "Anna Reed").findViewById(R.id.left_layout).performClick();
        InnerSongsDisplay group = Robolectric.buildActivity(InnerSongsDisplay.class, opened(main, InnerSongsDisplay.class)).setup().get();
        ListView list = (ListView) group.findViewById(R.id.songListView);
        // On this screen shuffleLayout opens the search panel.
        group.findViewById(R.id.shuffleLayout).performClick();
        assertEquals(View.VISIBLE, group.findViewById(R.id.searchPanelLayout).getVisibility());
        EditText input = (EditText) group.findViewById(R.id.searchEditText);
        type(input, "m");
        until(() -> list.getCount() == 1);
        // "m" matches only Morning Light; the other song starts with "E".
        assertEquals(Arrays.asList("Morning Light"), rows(list));
        type(input, "x");
        until(() -> list.getCount() == 0);
        assertEquals(Arrays.asList(), rows(list));
        input.getText().replace(0, 2, "ev");
        until(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Evening Tide"), rows(list));
        // The first Back only closes the search: the screen is not finishing and both songs come
        // back.
        group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(group.isFinishing());
        until(() -> list.getCount() == 2);
        assertEquals(View.GONE, group.findViewById(R.id.searchPanelLayout).getVisibility());
        // With the search closed, a second Back finishes the screen.
        group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(group.isFinishing());

        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS favourites(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
        // favourites has no playlistname column, so no playlist name is passed.
        addTo(db, "favourites", null, "Morning Light");
        addTo(db, "favourites", null, "Harbour Song");
        // select 2 opens the Favourites list.
        InnerSongsDisplayPlaylist favourites = playlistScreen(2, "Favourites").get();
        ListView songs = (ListView) favourites.findViewById(R.id.songListView);
        // Here shuffleButton opens the search and searchInput is its field.
        favourites.findViewById(R.id.shuffleButton).performClick();
        EditText search = (EditText) favourites.findViewById(R.id.searchInput);
        type(search, "h");
        until(() -> songs.getCount() == 1);
        assertEquals(Arrays.asList("Harbour Song"), rows(songs));
        // right_layout opens the row's popupMenu, and item 5 shows the song's info dialog.
        row(songs, "Harbour Song").findViewById(R.id.right_layout).performClick();
        LibraryDataJobsTest.pick(favourites.popupMenu, 5); // info
        // The info shows Harbour Song, the narrowed row's song; the full list's first row would
        // have been Morning Light.
        assertEquals("Harbour Song", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fileinfotitle)).getText().toString());
        type(search, "q");
        until(() -> songs.getCount() == 0);
        assertEquals(Arrays.asList(), rows(songs));
        search.getText().replace(0, 2, "mo");
        until(() -> songs.getCount() == 1);
        assertEquals(Arrays.asList("Morning Light"), rows(songs));
        // repeatButton closes the search on this screen and restores both songs.
        favourites.findViewById(R.id.repeatButton).performClick();
        until(() -> songs.getCount() == 2);
        assertEquals(View.GONE, favourites.findViewById(R.id.searchPanel).getVisibility());
    }

    // The built-in lists: recently played in play order, most played by play count; the
    // list is rebuilt, not doubled, when the screen comes back.
    @Test
    public void builtInListsRebuiltOnResume() throws Exception {
        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS recentlyplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR, songicon VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS mostplayed(id INTEGER PRIMARY KEY AUTOINCREMENT,songname VARCHAR(50),songpath VARCHAR(50),songalbum VARCHAR,songartist VARCHAR,songicon VARCHAR,songtime INTEGER);");
        addTo(db, "recentlyplayed", null, "Northern Road");
        addTo(db, "recentlyplayed", null, "Evening Tide");
        // The play counts are inserted out of order: 2, 7, 4.
        for (String[] plays : new String[][] { { "Morning Light", "2" }, { "Harbour Song", "7" }, { "Evening Tide", "4" } }) {
            addTo(db, "mostplayed", null, plays[0]);
            // addTo leaves songtime unset, so each count is written by an update after the insert.
            db.execSQL("UPDATE mostplayed SET songtime = ? WHERE songname = ?", new Object[] { plays[1], plays[0] });
        }
        // Recently played keeps insertion order: Northern Road was added first and is shown first.
        assertEquals(Arrays.asList("Northern Road", "Evening Tide"),
                rows((ListView) playlistScreen(0, "Recently Played").get().findViewById(R.id.songListView)));
        ActivityController<InnerSongsDisplayPlaylist> most = playlistScreen(1, "Mostly Played");
        ListView list = (ListView) most.get().findViewById(R.id.songListView);
        // Ordered by songtime, highest first: 7, 4, 2.
        assertEquals(Arrays.asList("Harbour Song", "Evening Tide", "Morning Light"), rows(list));
        addTo(db, "mostplayed", null, "Northern Road");
        // A fourth song with a count of 5 is added while the screen is open.
        db.execSQL("UPDATE mostplayed SET songtime = 5 WHERE songname = 'Northern Road'");
        // Pausing and resuming rebuilds the list: four rows with the 5 between the 7 and the 4;
        // rows appended to the old list would give seven.
        most.pause().resume();
        assertEquals(Arrays.asList("Harbour Song", "Northern Road", "Evening Tide", "Morning Light"), rows(list));
    }

    // ---- helpers ----

    /** The playlist screen, started with the extras the playlists page sends for its row. */
    static ActivityController<InnerSongsDisplayPlaylist> playlistScreen(int select, String name) {
        // These are the two extras the playlists page puts on its row's intent; "select" picks the
        // kind of list and "name" names it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerSongsDisplayPlaylist.class);
        intent.putExtra("select", select);
        intent.putExtra("name", name);
        // setup() takes the screen through create, start and resume, so its list is filled when
        // this returns.
        return Robolectric.buildActivity(InnerSongsDisplayPlaylist.class, intent).setup();
    }

    /** Lets the pager's page change run its course and draws the screen (which moves the pager). */
    static void draw(Activity activity) {
        // Idling one second on the main looper lets the pager's pending page change finish before
        // the draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's size; createBitmap rejects a zero width or height, so the
        // decor must already be laid out.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The menu key, as the window delivers it to the activity. */
    static void menuKey(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Both halves of the press are sent, as a real key press would deliver them.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    }

    /** Types text at the end of the field, one key at a time. */
    static void type(EditText input, String text) {
        // Appending one character at a time fires the field's text watchers once for each
        // character, so a filter sees every prefix as it would from a user.
        for (char c : text.toCharArray())
            input.getText().append(c);
    }

    /** The activity the screen started, checked to be of the given class. */
    static Intent opened(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the start it returns, so repeated calls walk the starts
        // in order; null means nothing more was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A playing MediaPlayer on the file, as MediaPlayerService leaves it, with the song saved as current. */
    static void play(File file, String title) throws Exception {
        // A real prepared and started player is put in the service's static mediaPlayer, so
        // screens that ask it for the current playback find this one.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getAbsolutePath());
        player.prepare();
        player.start();
        MediaPlayerService.mediaPlayer = player;
        // commit writes synchronously, so the current song is saved before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mp3Player", Context.MODE_PRIVATE).edit()
                .putString("songsName", title).putString("songsPath", file.getAbsolutePath()).commit();
    }

    /** The rows the list shows on screen, each as its visible texts joined by " | " (a song row's "..." left out). */
    static List<String> rows(AbsListView list) throws Exception {
        // Settling first lets pending adapter updates reach the list before its rows are read.
        Host.settle();
        List<String> rows = new ArrayList<String>();
        // Only the child views on screen are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            Host.texts(list.getChildAt(i), texts);
            // removeAll drops every "..." text of the row, not only the first one.
            texts.removeAll(Arrays.asList("..."));
            // For example, an album row with two cells yields "<unknown> | First Light".
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /** The row on screen whose texts include text. */
    static View row(AbsListView list, String text) throws Exception {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++)
            if (Arrays.asList(rows.get(i).split(" \\| ")).contains(text))
                return list.getChildAt(i);
        // The failure message lists the rows that were on screen.
        throw new AssertionError("no row shows " + text + " in " + rows);
    }

    /** Runs the main looper until the condition holds (filters and scans answer from their own threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds of wall time; each turn moves the looper 20 ms of clock and
        // sleeps 10 ms, so the work on other threads can post its results.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails with a message and does not
        // return quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The media store's title for the file, or null when the store does not list it. */
    static String titleAt(File file) {
        // Looks the file up by its absolute path in the _data column.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title" }, "_data = ?", new String[] { file.getAbsolutePath() }, null);
        // An empty cursor means the store does not list the file, which gives null.
        String title = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return title;
    }

    /**
     * The absolute path of a name under dir, in the form the store keeps in _data.
     */
    String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }


    /** Adds the store's song with this title to a playlist table, as the app stores it. */
    void addTo(SQLiteDatabase db, String table, String playlist, String title) {
        // The song is looked up by exact title, and the first match is the one used.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title", "_data", "album", "artist", "album_id" }, "title = ?", new String[] { title }, null);
        // Fails the test at once if the store has no song with this title.
        assertTrue(c.moveToFirst());
        ContentValues row = new ContentValues();
        // Only playlist tables have a playlistname column; favourites, recentlyplayed and
        // mostplayed get null here.
        if (playlist != null)
            row.put("playlistname", playlist);
        row.put("songname", c.getString(0));
        row.put("songpath", c.getString(1));
        row.put("songalbum", c.getString(2));
        row.put("songartist", c.getString(3));
        // songicon holds the song's album_id.
        row.put("songicon", c.getString(4));
        c.close();
        // insertOrThrow throws when the insert fails rather than returning -1, so a bad table or
        // column fails the test here.
        db.insertOrThrow(table, null, row);
    }
}
