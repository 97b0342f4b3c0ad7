/*
 * The song options of the song menus and of the picker Mp3SelectPage: rename, delete (a
 * song, an album's songs, an artist's songs), share, details, set as ringtone. The songs live under
 * the external storage directory, where MediaStore.Audio.Media.getContentUriForPath finds them
 * (host.ShadowMediaVolumes).
 */
package com.quarolor.music.player;

import static com.quarolor.music.player.LibraryDataJobsTest.confirm;
import static com.quarolor.music.player.LibraryDataJobsTest.library;
import static com.quarolor.music.player.LibraryDataJobsTest.main;
import static com.quarolor.music.player.LibraryDataJobsTest.openList;
import static com.quarolor.music.player.LibraryDataJobsTest.pick;
import static com.quarolor.music.player.LibraryDataJobsTest.row;
import static com.quarolor.music.player.LibraryDataJobsTest.rows;
import static com.quarolor.music.player.LibraryDataJobsTest.songMenu;
import static com.quarolor.music.player.LibraryDataJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongOptionsJobsTest {

    File dir;
    MediaStoreProvider store;

    /**
     * Runs before every test, so each test starts with the same library under the Music folder of
     * external storage, and with a media store that the tests query through store().
     */
    @Before
    public void songs() throws Exception {
        // A folder under getExternalStorageDirectory, so
        // MediaStore.Audio.Media.getContentUriForPath maps these songs to the external volume.
        dir = new File(Environment.getExternalStorageDirectory(), "Music");
        store = library(dir);
    }

    @Test
    public void renameSongFromSongMenu() throws Exception {
        // Song menu item 7 is picked first, so the song is a favourite and the favourites table
        // has a row that the rename must carry along.
        main();
        songMenu("Northern Road");
        pick(SongLibrary.songAdapter.host.popupMenu, 7); // a favourite, so a history row exists
        songMenu("Northern Road");
        pick(SongLibrary.songAdapter.host.popupMenu, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textbox_new_playlist)).setText("Night Road");
        dialog.findViewById(R.id.dialog_ok_button_ok).performClick();

        // The track prefix "03 " stays and only the title part changes, so the new path is "03
        // Night Road.mp3" in the same folder.
        String renamed = path("03 Night Road.mp3");
        assertTrue(new File(renamed).exists());
        assertFalse(new File(path("03 Northern Road.mp3")).exists());
        // "%Road.mp3" matched the old file as well, so exactly one row here shows that the store
        // row was moved rather than copied.
        assertEquals(Arrays.asList("Night Road|" + renamed), store("title, _data", "_data LIKE ?", "%Road.mp3"));
        assertEquals(Arrays.asList("Night Road|" + renamed), rows("SELECT songname, songpath FROM favourites"));
        assertTrue(texts(SongLibrary.listView).contains("Night Road"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameCurrentSongCarriesHistoryAndNowPlaying() throws Exception {
        String old = path("03 Northern Road.mp3"), renamed = path("03 Night Road.mp3");
        // Set before main(), so the app starts with Northern Road as the current song and in queue
        // slot 3 of a five-song queue; slot 3 is given no path, and the rename must still fill
        // songpath_3.
        RuntimeEnvironment.getApplication().getSharedPreferences("mp3Player", 0).edit().putString("songsName", "Northern Road")
                .putString("songsPath", old).putInt("size", 5).putString("songname_3", "Northern Road").commit();
        main();
        // Inserted after main() with the old path, so both the name and the path in recentlyplayed
        // and mostplayed must be rewritten; the play count 3 must survive.
        SongLibrary.database.execSQL("INSERT INTO recentlyplayed(songname,songpath) VALUES ('Northern Road', ?)", new Object[] { old });
        SongLibrary.database.execSQL("INSERT INTO mostplayed(songname,songpath,songtime) VALUES ('Northern Road', ?, 3)", new Object[] { old });

        row(SongLibrary.listView, "Northern Road").findViewById(R.id.song_option).performClick(); // options button
        pick(SongLibrary.songAdapter.host.popupMenu, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name is ignored: the dialog stays open and the file is not moved.
        dialog.findViewById(R.id.button_ok_dep).performClick(); // nothing typed: nothing happens
        assertTrue(dialog.isShowing());
        assertTrue(new File(old).exists());
        ((EditText) dialog.findViewById(R.id.editText_DialogEditPlaylist)).setText("Night Road");
        dialog.findViewById(R.id.button_ok_dep).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(new File(renamed).exists());
        assertEquals(Arrays.asList("Night Road|" + renamed), rows("SELECT songname, songpath FROM recentlyplayed"));
        assertEquals(Arrays.asList("Night Road|" + renamed + "|3"), rows("SELECT songname, songpath, songtime FROM mostplayed"));
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mp3Player", 0);
        assertEquals("Night Road|" + renamed, prefs.getString("songsName", "") + "|" + prefs.getString("songsPath", ""));
        assertEquals("Night Road|" + renamed, prefs.getString("songname_3", "") + "|" + prefs.getString("songpath_3", ""));
        assertEquals("Night Road", MainActivity.nowPlayingTitle.getText().toString());
    }

    @Test
    public void renameKeepsFolderLengthAndQueue() throws Exception {
        // The folder bears the song's title; the saved queue holds the song first, not at its list index.
        String old = TestSongs.mp3(new File(dir, "Tide/05 Tide.mp3"), "Tide", "Anna Reed", "First Light", "Pop", 76).getAbsolutePath();
        // The new file must be scanned into the store before its duration can be read as the value
        // that every rename must keep.
        store.scan(dir);
        String length = store("duration", "_data = ?", old).get(0);
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mp3Player", 0);
        // The saved queue has size 2 but sets only slot 0, so the song sits first in the queue
        // even though that is not its library index.
        prefs.edit().putInt("size", 2).putString("songname_0", "Tide").putString("songpath_0", old).commit();
        main();
        String[] names = { "Tide", "Wave", "Surf", "Swell", "Foam" };
        // Each pass uses a different menu and renames the previous pass's name, Tide to Wave with
        // menu 0, then Wave to Surf with menu 1, and so on; menus 2 and 3 find it in the album
        // "First Light".
        for (int menu = 0; menu < 4; menu++) {
            assertFalse(rename(menu, names[menu], names[menu + 1]).isShowing());
            // The folder "Tide" keeps its name even though it equals the song's first title; only
            // the file name changes.
            String renamed = path("Tide/05 " + names[menu + 1] + ".mp3");
            assertTrue(new File(renamed).exists());
            // The title lookup returns exactly one row, with the new path and the original
            // duration, so no second row was added.
            assertEquals(Arrays.asList(renamed + "|" + length), store("_data, duration", "title = ?", names[menu + 1]));
            assertEquals(names[menu + 1] + "|" + renamed, prefs.getString("songname_0", "") + "|" + prefs.getString("songpath_0", ""));
        }
    }

    @Test
    public void renameThatCannotMoveTheFileChangesNothing() throws Exception {
        // A real file takes the name "01 Dawn.mp3", so the rename to "Dawn" collides with it.
        File taken = new File(dir, "01 Dawn.mp3");
        // "kept" is 4 bytes, so a length of 4 afterwards shows that the existing file was not
        // overwritten.
        java.nio.file.Files.write(taken.toPath(), "kept".getBytes());
        main();
        String song = path("01 Morning Light.mp3");
        // Every menu must refuse both names: a dialog that is still showing means the rename was
        // not accepted.
        for (int menu = 0; menu < 4; menu++) {
            assertTrue(rename(menu, "Morning Light", "Morning/Light").isShowing()); // no such folder
            assertTrue(rename(menu, "Morning Light", "Dawn").isShowing()); // another file's name
            // The toast text is compared exactly, including the double space.
            assertEquals("Dawn  already exists", ShadowToast.getTextOfLatestToast());
            assertEquals(4, taken.length());
            assertTrue(new File(song).exists());
            // The store row still points at the old path and the library list still holds the old
            // title.
            assertEquals(Arrays.asList(song), store("_data", "title = ?", "Morning Light"));
            assertTrue(SongLibrary.songNames.contains("Morning Light"));
        }
    }

    @Test
    public void renameFromPicker() throws Exception {
        // Read before the rename, so the duration can be compared with the renamed row afterwards.
        String length = store("duration", "title = ?", "Harbour Song").get(0);
        // Action 2 of the picker's menu opens a rename dialog that has its own input and button
        // ids.
        pickerAction("Harbour Song", 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.songNameRename)).setText("Bay/Song"); // no such folder
        dialog.findViewById(R.id.buttonRename).performClick();
        // The rejected name leaves the store row at the old path.
        assertEquals(Arrays.asList(path("04 Harbour Song.mp3")), store("_data", "title = ?", "Harbour Song"));
        ((EditText) dialog.findViewById(R.id.songNameRename)).setText("Bay Song");
        dialog.findViewById(R.id.buttonRename).performClick();
        // Unlike the song menus, the picker names the file from the text as typed, with no track
        // prefix.
        assertTrue(new File(path("Bay Song.mp3")).exists());
        assertEquals(Arrays.asList(length), store("duration", "_data = ?", path("Bay Song.mp3")));
    }

    @Test
    public void deleteSongFromSongMenu() throws Exception {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mp3Player", 0);
        // Slot 6 of a seven-song queue holds Evening Tide, so deleting it must blank that slot.
        prefs.edit().putInt("size", 7).putString("songname_6", "Evening Tide").commit(); // in the saved queue
        main();
        songMenu("Evening Tide");
        // Making it a favourite first lets the empty favourites table prove that the delete
        // removed its row.
        pick(SongLibrary.songAdapter.host.popupMenu, 7);
        songMenu("Evening Tide");
        pick(SongLibrary.songAdapter.host.popupMenu, 4);
        confirm();

        assertFalse(new File(path("02 Evening Tide.mp3")).exists());
        assertEquals(0, store("title", "title = ?", "Evening Tide").size());
        assertEquals(0, rows("SELECT * FROM favourites").size());
        assertFalse(SongLibrary.songNames.contains("Evening Tide"));
        // The shown rows must equal songNames in content and order, not only lack the deleted
        // title.
        assertEquals(SongLibrary.songNames, texts(SongLibrary.listView));
        assertEquals("", prefs.getString("songname_6", null));
        // The genre page still opens the right songs: the library's lists stayed in step.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Rock is the genre of Northern Road alone. The paths check shows that the library's
        // parallel name and path lists still line up after an entry was removed from the middle.
        row(SongsFragment.listView, "Rock").findViewById(R.id.left_panel).performClick();
        AlbumListParcel genre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra("parceAlbum");
        assertEquals(Arrays.asList("Northern Road"), genre.songNames);
        assertEquals(Arrays.asList(path("03 Northern Road.mp3")), genre.songPaths);
    }

    @Test
    public void deleteRefusedByMediaStoreKeepsSong() throws Exception {
        main();
        // Both songs lose their store rows while their files stay, so each delete is refused by
        // the store.
        forget("Harbour Song");
        forget("Morning Light");
        songMenu("Harbour Song");
        pick(SongLibrary.songAdapter.host.popupMenu, 4);
        confirm();
        // The toast is the only sign of the refusal; the song stays in the library, the list and
        // on disk.
        assertEquals("Could not delete", ShadowToast.getTextOfLatestToast());
        assertTrue(SongLibrary.songNames.contains("Harbour Song"));
        assertTrue(texts(SongLibrary.listView).contains("Harbour Song"));
        assertTrue(new File(path("04 Harbour Song.mp3")).exists());
        // The same refusal goes through the options button instead of the long-press.
        row(SongLibrary.listView, "Morning Light").findViewById(R.id.song_option).performClick(); // options button
        pick(SongLibrary.songAdapter.host.popupMenu, 4);
        confirm();
        assertTrue(SongLibrary.songNames.contains("Morning Light"));
        assertTrue(new File(path("01 Morning Light.mp3")).exists());
    }

    @Test
    public void deleteAlbumSongs() throws Exception {
        main();
        // Each album row holds two albums, so the title passed to row() only finds the row, and
        // the chosen view picks the album.
        ListView albums = AlbumsFragment.listView; // rows: (<unknown>, First Light), (Long Roads)
        row(albums, "Long Roads").findViewById(R.id.row_options).performClick(); // options of the row's first album
        pick(AlbumsFragment.adapter.fragment.popupMenu, 2);
        confirm();

        assertFalse(new File(path("03 Northern Road.mp3")).exists());
        assertFalse(new File(path("04 Harbour Song.mp3")).exists());
        assertTrue(new File(path("01 Morning Light.mp3")).exists());
        // Both Long Roads songs are gone from the store, while the two First Light songs remain.
        assertEquals(0, store("title", "album = ?", "Long Roads").size());
        assertEquals(2, store("title", "album = ?", "First Light").size());
        assertFalse(SongLibrary.songNames.contains("Harbour Song"));
        // With no songs left, the album leaves the albums list.
        assertFalse(texts(albums).contains("Long Roads"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.album_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteArtistSongs() throws Exception {
        main();
        ListView artists = SongListFragment.artistListView;
        row(artists, "The Travellers").findViewById(R.id.left_layout).performLongClick();
        pick(SongListFragment.artistAdapter.owner.actionMenu, 2);
        confirm();

        assertFalse(new File(path("03 Northern Road.mp3")).exists());
        assertFalse(new File(path("04 Harbour Song.mp3")).exists());
        assertEquals(0, store("title", "artist = ?", "The Travellers").size());
        // Only The Travellers' songs go; Anna Reed's two remain in the store.
        assertEquals(2, store("title", "artist = ?", "Anna Reed").size());
        assertFalse(SongLibrary.songNames.contains("Harbour Song"));
        assertFalse(texts(artists).contains("The Travellers"));
    }

    @Test
    public void deleteSecondAlbumOfRow() throws Exception {
        main();
        // Read before the delete, to compare with the id the albums row uses afterwards.
        String longRoadsId = store("album_id", "album = ?", "Long Roads").get(0);
        row(AlbumsFragment.listView, "First Light").findViewById(R.id.album_options_2).performClick(); // options of the second album
        pick(AlbumsFragment.adapter.fragment.popupMenu, 2);
        confirm();
        assertEquals(0, store("title", "album = ?", "First Light").size());
        assertFalse(texts(SongLibrary.listView).contains("Morning Light"));
        assertEquals(SongLibrary.songNames, texts(SongLibrary.listView));
        // Once First Light is gone, the first row's second slot holds Long Roads, with its own
        // album id kept for the art lookup.
        MusicItem row = (MusicItem) AlbumsFragment.adapter.getItem(0); // (<unknown>, Long Roads), art by album id
        assertEquals("Long Roads", row.getSecondTitle());
        assertEquals(longRoadsId, row.getSecondId());
    }

    // The store refuses the last song of each group in the library's (title) order; the others still go.
    @Test
    public void deleteAlbumsWhoseLastSongIsRefused() throws Exception {
        main();
        // In title order, Long Roads is Harbour Song then Northern Road, and First Light is
        // Evening Tide then Morning Light, so the forgotten songs are the last of each group.
        forget("Northern Road");
        forget("Morning Light");
        row(AlbumsFragment.listView, "Long Roads").findViewById(R.id.row_options).performClick(); // options of the row's first album
        pick(AlbumsFragment.adapter.fragment.popupMenu, 2);
        // Harbour Song is deleted and the refused Northern Road stays, yet the album leaves the
        // list.
        refused(AlbumsFragment.listView, "Long Roads", "04 Harbour Song.mp3", "03 Northern Road.mp3");
        // A long-press on the second album reaches the same delete through another path than its
        // options button.
        row(AlbumsFragment.listView, "First Light").findViewById(R.id.album_item_2).performLongClick(); // the second album
        pick(AlbumsFragment.adapter.fragment.popupMenu, 2);
        refused(AlbumsFragment.listView, "First Light", "02 Evening Tide.mp3", "01 Morning Light.mp3");
    }

    @Test
    public void deleteAlbumsWhoseLastSongIsRefusedByTheOtherMenus() throws Exception {
        main();
        forget("Northern Road");
        forget("Morning Light");
        // The same cases as above, with each album reached by the other way (long-press on the
        // first, options button on the second).
        row(AlbumsFragment.listView, "Long Roads").findViewById(R.id.album_item_1).performLongClick(); // the row's first album
        pick(AlbumsFragment.adapter.fragment.popupMenu, 2);
        refused(AlbumsFragment.listView, "Long Roads", "04 Harbour Song.mp3", "03 Northern Road.mp3");
        row(AlbumsFragment.listView, "First Light").findViewById(R.id.album_options_2).performClick(); // options of the second album
        pick(AlbumsFragment.adapter.fragment.popupMenu, 2);
        refused(AlbumsFragment.listView, "First Light", "02 Evening Tide.mp3", "01 Morning Light.mp3");
    }

    @Test
    public void deleteArtistsWhoseLastSongIsRefused() throws Exception {
        main();
        forget("Northern Road");
        forget("Morning Light");
        ListView artists = SongListFragment.artistListView;
        // The options button and then a long-press on Anna Reed cover both ways of opening the
        // artist menu.
        row(artists, "The Travellers").findViewById(R.id.right_layout).performClick(); // options button
        pick(SongListFragment.artistAdapter.owner.actionMenu, 2);
        refused(artists, "The Travellers", "04 Harbour Song.mp3", "03 Northern Road.mp3");
        row(artists, "Anna Reed").findViewById(R.id.left_layout).performLongClick();
        pick(SongListFragment.artistAdapter.owner.actionMenu, 2);
        refused(artists, "Anna Reed", "02 Evening Tide.mp3", "01 Morning Light.mp3");
    }

    @Test
    public void deleteFromAlbumScreenKeepsLibraryInStep() throws Exception {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mp3Player", 0);
        // Morning Light is put in slot 6 of the saved queue, so its delete from the album screen
        // must blank that slot.
        prefs.edit().putInt("size", 7).putString("songname_6", "Morning Light").commit(); // in the saved queue
        main();
        // Cleared so that the next started activity is the album screen this click opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(AlbumsFragment.listView, "First Light").findViewById(R.id.album_item_2).performClick(); // open the second album
        // The intent is replayed into a built activity, because Robolectric records the start but
        // does not launch it.
        InnerSongsDisplay album = Robolectric.buildActivity(InnerSongsDisplay.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Lets the album screen's background loading finish before its rows are read.
        Host.settle();
        row(album.songListView, "Evening Tide").findViewById(R.id.list_item_container).performLongClick();
        pick(album.popupMenu, 4);
        confirm();
        assertFalse(new File(path("02 Evening Tide.mp3")).exists());
        // The album screen drops the deleted row at once.
        assertEquals(Arrays.asList("Morning Light"), texts(album.songListView));
        row(album.songListView, "Morning Light").findViewById(R.id.song_details).performClick(); // options button
        pick(album.popupMenu, 4);
        confirm();
        assertFalse(new File(path("01 Morning Light.mp3")).exists());
        assertEquals("", prefs.getString("songname_6", null));
        // For each library entry, its path and album must match the store row for its title, which
        // shows the parallel songNames, songPaths and songAlbums lists stayed aligned after
        // deletes made from another screen.
        for (int i = 0; i < SongLibrary.songNames.size(); i++)
            assertEquals(store("_data, album", "title = ?", SongLibrary.songNames.get(i)).get(0),
                    SongLibrary.songPaths.get(i) + "|" + SongLibrary.songAlbums.get(i));
    }

    @Test
    public void shareSongAndShowDetails() throws Exception {
        main();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(SongLibrary.listView, "Morning Light").findViewById(R.id.song_option).performClick(); // options button
        // Item 3 sends the share through a chooser, whose title is "Share Sound File".
        pick(SongLibrary.songAdapter.host.popupMenu, 3);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Sound File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared by a file: URI of its absolute path, not by a content: URI.
        assertEquals("file", stream.getScheme());
        assertEquals(new File(path("01 Morning Light.mp3")), new File(stream.getPath()));

        songMenu("Morning Light");
        pick(SongLibrary.songAdapter.host.popupMenu, 5);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Morning Light", text(details, R.id.song_name_dialog));
        assertEquals("Anna Reed", text(details, R.id.artist_name_dialog));
        assertEquals("First Light", text(details, R.id.album_name_dialog));
        // The length is cut down to whole seconds: 2.98 s is shown as 00:02, not 00:03.
        assertEquals("00:02", text(details, R.id.duration_dialog)); // 114 frames: 2.98 s
        // The size is file bytes / 1048576 with two decimals, in the default locale's format.
        assertEquals(String.format("%.2fMB", new File(path("01 Morning Light.mp3")).length() / 1048576.0),
                text(details, R.id.size_dialog));
        assertEquals(path("01 Morning Light.mp3"), text(details, R.id.path_dialog));
    }

    @Test
    public void failedShareOpensNoDeleteDialog() throws Exception {
        main();
        // With activity checking on, Robolectric's startActivity throws when nothing resolves the
        // intent; the share must fail without opening the delete confirmation.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no activity takes the share
        songMenu("Morning Light");
        pick(SongLibrary.songAdapter.host.popupMenu, 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void detailsOfRenamedSongOnPlaylistScreen() throws Exception {
        main();
        songMenu("Harbour Song");
        pick(SongLibrary.songAdapter.host.popupMenu, 7);
        // The returned dialog is not checked here; the renamed song must still be in Favourites
        // under its new title.
        rename(0, "Harbour Song", "Bay Song"); // its new media store row has no size yet
        InnerSongsDisplayPlaylist list = openList("Favourites");
        ListView view = (ListView) list.findViewById(R.id.songListView);
        // The long-press and the options button open different details dialogs (name_label and
        // fileinfotitle), and both must show the new name.
        row(view, "Bay Song").findViewById(R.id.left_panel).performLongClick();
        pick(list.popupMenu, 5);
        assertEquals("Bay Song", text(ShadowDialog.getLatestDialog(), R.id.name_label));
        row(view, "Bay Song").findViewById(R.id.right_layout).performClick(); // options button
        pick(list.popupMenu, 5);
        assertEquals("Bay Song", text(ShadowDialog.getLatestDialog(), R.id.fileinfotitle));
    }

    @Test
    public void playerShareOptionSharesCurrentSong() throws Exception {
        // The player starts at index 1, so the shared file must be 02 Evening Tide.
        MusicPlayer player = LibraryDataJobsTest.player(LibraryDataJobsTest.songs(dir, 4), 1);
        shadowOf(player).clearNextStartedActivities();
        player.findViewById(R.id.player_option_share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(new File(path("02 Evening Tide.mp3")),
                new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void setRingtoneFromSongMenu() throws Exception {
        main();
        // The id and duration are read before, so the ringtone step is shown to reuse the song's
        // own row instead of inserting a new one.
        String kept = store("_id, duration", "_data = ?", path("04 Harbour Song.mp3")).get(0);
        songMenu("Harbour Song");
        pick(SongLibrary.songAdapter.host.popupMenu, 8);
        assertEquals(Arrays.asList(kept), store("_id, duration", "_data = ?", path("04 Harbour Song.mp3"))); // the song's own row

        List<String> row = store("_id, is_ringtone, is_music", "_data = ?", path("04 Harbour Song.mp3"));
        assertEquals(1, row.size());
        String[] fields = row.get(0).split("\\|");
        // After the split, fields[1] and fields[2] are is_ringtone and is_music: the row becomes a
        // ringtone and is no longer music.
        assertEquals("1|0", fields[1] + "|" + fields[2]);
        // The default ringtone is the row's URI on the "external" volume, as built by externalUri.
        assertEquals(externalUri(fields[0]), RingtoneManager.getActualDefaultRingtoneUri(
                RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setRingtoneFromPicker() throws Exception {
        // Action 4 of the picker sets the ringtone and then opens SelectFolderDialog for the same
        // file.
        Mp3SelectPage page = pickerAction("Harbour Song", 4);

        String id = store("_id", "_data = ?", path("04 Harbour Song.mp3")).get(0);
        // Here the stored ringtone URI names the "external_primary" volume, unlike the song menu's
        // "external".
        assertEquals(Uri.parse("content://media/external_primary/audio/media/" + id),
                RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectFolderDialog.class.getName(), next.getComponent().getClassName());
        assertEquals(path("04 Harbour Song.mp3"), next.getStringExtra("path"));
        assertEquals("Harbour Song", next.getStringExtra("name"));
    }

    // ----

    /** The store forgets the song's row (as when another app removed it), so deleting the song is refused. */
    static void forget(String title) {
        // Only the store row goes; the file stays on disk.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "title = ?", new String[] { title });
    }

    /** Confirms a group's delete whose refused song is kept: the other song went, and the group left the list. */
    void refused(ListView list, String group, String gone, String kept) {
        // Confirms the delete that the caller has just opened from the group's menu.
        confirm();
        assertFalse(new File(path(gone)).exists());
        assertFalse(SongLibrary.songPaths.contains(path(gone)));
        assertTrue(new File(path(kept)).exists());
        assertTrue(SongLibrary.songPaths.contains(path(kept)));
        // Called only for its side effect; Host.texts then reads the laid-out rows directly.
        texts(list); // lays the rows out
        List<String> shown = new ArrayList<String>();
        // Collects every visible text in the list, so a group shown in either slot of a two-album
        // row is caught.
        Host.texts(list, shown);
        assertFalse(shown.contains(group));
    }

    /** Opens the picker Mp3SelectPage, taps the row titled title and then the action menu's item action. */
    static Mp3SelectPage pickerAction(String title, int action) throws Exception {
        // Set before the page is built, so external storage already counts as mounted when setup
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Mp3SelectPage page = Robolectric.buildActivity(Mp3SelectPage.class,
                new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        Host.settle();
        ListView list = page.getListView();
        // Stays -1 if no visible row has that title. The search checks only the rows currently
        // laid out and stops at the first match.
        int at = -1;
        for (int i = 0; i < list.getChildCount() && at < 0; i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString().equals(title))
                at = i;
        list.performItemClick(list.getChildAt(at), at, list.getAdapter().getItemId(at));
        // The menu's views under R.id.scroller are matched by index with getItem(i), and each item
        // whose id equals action is clicked.
        ViewGroup items = (ViewGroup) page.actionMenu.window.getContentView().findViewById(R.id.scroller);
        for (int i = 0; i < items.getChildCount(); i++)
            if (page.actionMenu.getItem(i).getId() == action)
                items.getChildAt(i).performClick();
        return page;
    }

    /**
     * Renames the song title to name in the rename dialog of a song menu: 0 the songs tab's
     * long-press menu, 1 its options button, 2 the album screen's long-press menu, 3 its options
     * button (album "First Light"). Returns the dialog.
     */
    static Dialog rename(int menu, String title, String name) throws Exception {
        // Both arrays are indexed by menu, because each menu's rename dialog uses its own edit box
        // and OK button ids.
        int[] input = { R.id.textbox_new_playlist, R.id.editText_DialogEditPlaylist, R.id.rename_editText, R.id.editText1 };
        int[] ok = { R.id.dialog_ok_button_ok, R.id.button_ok_dep, R.id.renameconfirmbutton, R.id.button1 };
        if (menu < 2) {
            View row = row(SongLibrary.listView, title);
            if (menu == 0)
                row.findViewById(R.id.play_song).performLongClick();
            else
                row.findViewById(R.id.song_option).performClick();
            pick(SongLibrary.songAdapter.host.popupMenu, 10);
        } else {
            // Cleared so the album screen built below comes from this click and not from an
            // earlier start.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            row(AlbumsFragment.listView, "First Light").findViewById(R.id.album_item_2).performClick(); // open the second album
            InnerSongsDisplay album = Robolectric.buildActivity(InnerSongsDisplay.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            Host.settle();
            View row = row(album.songListView, title);
            if (menu == 2)
                row.findViewById(R.id.list_item_container).performLongClick();
            else
                row.findViewById(R.id.song_details).performClick();
            pick(album.popupMenu, 10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(input[menu])).setText(name);
        dialog.findViewById(ok[menu]).performClick();
        // Returned still open or closed: closed means the rename was accepted, showing means it
        // was refused.
        return dialog;
    }

    static Uri externalUri(String id) {
        return Uri.parse("content://media/external/audio/media/" + id);
    }

    String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Rows of the media store (external volume), columns joined by "|". */
    static List<String> store(String columns, String where, String... args) {
        // columns is split on ", " exactly, so "title, _data" becomes two columns; rows come
        // sorted by _id.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns.split(", "), where, args, "_id");
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++)
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            rows.add(row.toString());
        }
        c.close();
        return rows;
    }
}
