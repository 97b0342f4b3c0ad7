/*
 * The cutter: open a song in Mp3EditorPage, play and mark a region, save it as a
 * ringtone, the after-save and folder dialogs, the picker and the saved-files browser, the
 * usage-stats prompt and the report request; then the editor's error paths. Songs are written by
 * TestSongs under the external storage folder and registered in the media store stand-in.
 */
package com.quarolor.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.Host;
import host.MediaStoreProvider;
import host.ShadowMediaVolumes;
import host.TestSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test builds real activities under Robolectric and advances the main looper itself through
 * idle and until, because the editor loads and saves on its own threads. Songs are tagged files
 * written by TestSongs and registered through Host.songs before the screens query the media store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaVolumes.class)
public class EditorJobsTest {

    /** Bytes of one TestSongs frame (128 kbit/s, 44.1 kHz, no padding); 1152 samples each. */
    private static final int FRAME_BYTES = 417;

    @Test
    public void editorOpensWithWaveformAndMarkers() throws Exception {
        // A 3 s song is short enough for the whole waveform to fit the screen width, which the
        // marker position checks below rely on.
        File song = song("Music/Tune.mp3", 3);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as on a phone's touch screen
        Mp3EditorPage page = open(song);
        until("the song loads", () -> page.waveform.isLoaded());
        // Gives the page's posted updates 300 ms of looper time before the frame is drawn.
        idle(300);
        // A frame drawn as the screen draws it: the waveform tells the page its width after each draw.
        View decor = page.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

        assertFalse("the load dialog closes", page.progressDialog.isShowing());
        // Expected length from the written frames: frame count times 1152 samples each, over 44100
        // samples a second.
        double seconds = 3 * TestSongs.FRAMES_PER_SECOND * 1152 / 44100.0;
        assertEquals("the waveform spans the song", seconds, page.waveform.pixelToTime(page.waveform.getPointCount()), 0.03);
        // With nothing chosen yet, the selection covers every point, from 0 to getPointCount.
        assertEquals(0, page.waveform.getSelectionStart());
        assertEquals(page.waveform.getPointCount(), page.waveform.getSelectionEnd());
        assertTrue("the song fits the screen", page.waveform.getPointCount() < page.waveform.getWidth());
        // Marker views are centred on their pixel, so each marker's left edge plus half its width
        // gives that pixel.
        int half = page.startMarkerView.getWidth() / 2;
        assertEquals("start marker on the first pixel", 0, page.startMarkerView.getX() + half, 0.5);
        assertEquals("end marker on the last pixel", page.waveform.getPointCount(), page.endMarkerView.getX() + half, 0.5);
        assertEquals(1f, page.endMarkerView.getAlpha(), 0f);
        assertEquals("start field", 0.0, Double.parseDouble(page.leftInput.getText().toString()), 0.001);
        assertEquals("end field", seconds, Double.parseDouble(page.rightInput.getText().toString()), 0.03);
        assertTrue(page.infoText.getText().toString().startsWith("Tune.mp3"));

        // A finger drags the start marker after the start field was typed in: the field follows it.
        type(page.leftInput, "1.0");
        // x is the marker's own centre in its view coordinates. The down lands there and the move
        // and up land 10 px to the left, which drags the marker back from the 1.0 s set by typing.
        float x = page.startMarkerView.getWidth() / 2f;
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
            page.startMarkerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? x : x - 10, x, 0));
        idle(300);
        // The drag takes focus off both fields, so the start field shows the marker's time again
        // in place of the typed text.
        assertFalse(page.leftInput.hasFocus() || page.rightInput.hasFocus());
        assertEquals(page.waveform.pixelToTime(page.selectionStart), Double.parseDouble(page.leftInput.getText().toString()), 0.006);
        assertTrue("moved back from 1.0", page.waveform.pixelToTime(page.selectionStart) < 0.99);
    }

    @Test
    public void previewPlaysFromStartAndMarkEndStopsIt() throws Exception {
        // 6 s leaves room past the 2 s end this test expects.
        Mp3EditorPage page = open(song("Music/Tune.mp3", 6));
        // Both conditions must hold before play is pressed, since the preview uses
        // page.mediaPlayer directly.
        until("the song loads and the player is prepared", () -> page.waveform.isLoaded() && page.mediaPlayer != null);
        // Start at 1.0 s, so the preview and the later end mark are measured from there.
        type(page.leftInput, "1.0");

        page.findViewById(R.id.play).performClick();
        assertTrue(page.playing);
        assertTrue(page.mediaPlayer.isPlaying());
        // The preview starts at the selection start, given in milliseconds.
        assertEquals(page.waveform.pixelToMs(page.selectionStart), page.minPosition);
        // One second of looper time passes while playing, so the end mark is expected near 1.0 +
        // 1.0 = 2.0 s.
        idle(1000);
        page.findViewById(R.id.mark_end).performClick();

        assertFalse(page.playing);
        assertFalse(page.mediaPlayer.isPlaying());
        assertEquals("end marked one second after the start", 2.0, page.waveform.pixelToTime(page.selectionEnd), 0.1);
        // The end field is updated through the looper, so it is read only after 300 ms more.
        idle(300);
        assertEquals(2.0, Double.parseDouble(page.rightInput.getText().toString()), 0.1);
    }

    @Test
    public void saveCutAsRingtone() throws Exception {
        // 8 s song; the cut from 2.0 to 5.0 s is 3 s long.
        Mp3EditorPage page = open(song("Music/Tune.mp3", 8));
        until("the song loads", () -> page.waveform.isLoaded());
        type(page.leftInput, "2.0");
        type(page.rightInput, "5.0");

        page.findViewById(R.id.save).performClick();
        // The name offered by default is the song's title followed by " Ringtone".
        SaveRingtoneDialog dialog = (SaveRingtoneDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tune Ringtone", dialog.nameInput.getText().toString());
        dialog.findViewById(R.id.confirm_playlist_button).performClick();
        // Saving runs off the main thread; the start of the after-save screen marks its end.
        until("the after-save screen starts", () -> shadowOf(page).peekNextStartedActivity() != null);

        File cut = new File(Environment.getExternalStorageDirectory(), "RingMusicPlayer/Tune Ringtone.mp3");
        assertTrue(cut.exists());
        // Whole frames only. For example, 3 s is about 115 frames (115 × 1152 / 44100 ≈ 3.004 s),
        // and 115 × 417 = 47955 bytes.
        assertEquals("whole frames copied", 0, cut.length() % FRAME_BYTES);
        // The integer division gives the frame count before it is turned into seconds.
        assertEquals("3 s cut", 3.0, cut.length() / FRAME_BYTES * 1152 / 44100.0, 0.05);
        Cursor c = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id", "title", "artist", "is_ringtone", "duration" }, "_data = ?",
                new String[] { cut.getAbsolutePath() }, null);
        // The saved file is added to the media store with the source song's artist, the ringtone
        // flag set and a duration within 60 ms of 3000.
        assertTrue("the cut is in the media store", c.moveToFirst());
        Uri row = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        assertEquals("Tune Ringtone", c.getString(1));
        assertEquals("Anna Reed", c.getString(2));
        assertEquals(1, c.getInt(3));
        assertEquals(3000, c.getInt(4), 60);
        c.close();
        // The after-save screen receives the new row's uri, the file path and the chosen name.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(After_Save_Edit_Song_Dialog.class.getName(), next.getComponent().getClassName());
        assertEquals(row.toString(), next.getStringExtra("Uri"));
        assertEquals(cut.getAbsolutePath(), next.getStringExtra("path"));
        assertEquals("Tune Ringtone", next.getStringExtra("name"));
    }

    @Test
    public void afterSaveSetsDefaultRingtoneAndPlaysCut() throws Exception {
        // Untagged cut built directly rather than by saving, so this test covers only the
        // after-save screen.
        File cut = TestSongs.mp3(new File(Environment.getExternalStorageDirectory(), "RingMusicPlayer/Tune Ringtone.mp3"),
                null, null, null, null, 3 * TestSongs.FRAMES_PER_SECOND);
        Host.songs(cut.getParentFile());
        // The cut's own media-store row, which the screen should write into the system settings.
        Uri row = row(cut);
        // The extras Mp3EditorPage.afterSaveComplete sends.
        Intent intent = new Intent(app(), After_Save_Edit_Song_Dialog.class).putExtra("Uri", row.toString())
                .putExtra("name", "Tune Ringtone").putExtra("path", cut.getAbsolutePath())
                .putExtra("album", "First Light").putExtra("artist", "Anna Reed").putExtra("albumid", "1");
        // setup runs create, start and resume, so the buttons exist before they are clicked.
        After_Save_Edit_Song_Dialog screen = Robolectric.buildActivity(After_Save_Edit_Song_Dialog.class, intent).setup().get();

        screen.findViewById(R.id.backup_settings).performClick(); // "Set as"
        assertEquals(View.VISIBLE, screen.optionsLayout.getVisibility());
        ((CheckBox) screen.findViewById(R.id.setting_show_tab_labels_CheckBox)).setChecked(true); // "Ringtone"
        screen.findViewById(R.id.edit_equalizer_values).performClick(); // "Set"
        // The default ringtone now points at the cut's row. The alarm setting, whose box was left
        // clear, is still unset.
        assertEquals(row.toString(), Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE));
        assertNull(Settings.System.getString(screen.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.open_ringtone_editor).performClick(); // "Done": play it
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), play.getComponent().getClassName());
        assertNotNull(play.getParcelableExtra("parce"));
        // Done starts MusicPlayer with a PlaylistParcel and closes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void folderDialogFromPickerSetsAlarm() throws Exception {
        File song = song("Music/Tune.mp3", 3);
        Mp3SelectPage picker = picker();
        // Taps the first row and picks that popup entry; with only one song in the folder, that
        // row is Tune.
        clickRow(picker, 0, "Set as ringtone");
        Intent folder = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectFolderDialog.class.getName(), folder.getComponent().getClassName());
        Uri uri = Uri.parse(folder.getStringExtra("Uri"));
        // The uri passed on must be the song's own media-store row, which is checked by reading
        // its _data path back.
        assertEquals("the song's own row", song.getAbsolutePath(), pathOf(uri));
        assertEquals(song.getAbsolutePath(), folder.getStringExtra("path"));

        SelectFolderDialog screen = Robolectric.buildActivity(SelectFolderDialog.class, folder).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkBox3)).setChecked(true); // "Alarm"
        // Only the alarm box is ticked, so only ALARM_ALERT is expected to change.
        screen.findViewById(R.id.button4).performClick(); // "Set"
        assertEquals(uri.toString(), Settings.System.getString(screen.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.play).performClick(); // "Browse"
        assertEquals(SelectFromDevice.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerSearchesAndOpensEditor() throws Exception {
        // Tune gets its own tags and 80 frames. The song() call just below registers the folder,
        // which then includes Tune too.
        TestSongs.mp3(new File(Environment.getExternalStorageDirectory(), "Music/Tune.mp3"), "Tune", "Anna Reed", "First Light", "Pop", 80);
        File harbour = song("Music/Harbour.mp3", 2);
        // Installs Store as the media provider, so every cursor handed out is recorded, then
        // rescans the folder into it.
        Robolectric.setupContentProvider(Store.class, "media").scan(harbour.getParentFile());
        Mp3SelectPage picker = picker();
        // Both songs are listed before any search.
        assertEquals(2, picker.getListAdapter().getCount());
        ((TextView) picker.findViewById(R.id.searchbox)).setText("harb");
        // The search filter is applied through the looper.
        idle(100);
        assertEquals("search by title", 1, picker.getListAdapter().getCount());
        // Cursors from the unfiltered list must have been closed when the search replaced them.
        assertEquals("only the shown list's two cursors are open", 2, Store.cursors.stream().filter(c -> !c.isClosed()).count());

        clickRow(picker, 0, "Edit");
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Mp3EditorPage.class.getName(), edit.getComponent().getClassName());
        assertEquals(harbour.getAbsolutePath(), edit.getDataString());
        // Set because the picker was opened with ACTION_GET_CONTENT.
        assertTrue(edit.getBooleanExtra("was_get_content_intent", false));
        // The picker closes itself once it has handed off to the editor.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void savedFilesBrowserListsCutsAndOpensOne() throws Exception {
        // Before the folder exists, the browser lists nothing and reports that it could not open
        // the folder.
        SelectFromDevice empty = Robolectric.buildActivity(SelectFromDevice.class).setup().get();
        assertEquals("no folder yet", 0, SelectFromDevice.fileAdapter.getCount());
        assertEquals("Could not open the folder", ShadowToast.getTextOfLatestToast());
        // Finished so the next build starts fresh; fileAdapter and fileNames are static and get
        // replaced by the next instance.
        empty.finish();

        File folder = new File(Environment.getExternalStorageDirectory(), "RingMusicPlayer");
        TestSongs.mp3(new File(folder, "Tune Ringtone.mp3"), null, null, null, null, 40);
        TestSongs.mp3(new File(folder, "Harbour Ringtone.mp3"), null, null, null, null, 40);
        SelectFromDevice browser = Robolectric.buildActivity(SelectFromDevice.class).setup().get();
        ListView list = (ListView) browser.findViewById(R.id.fileList);
        assertEquals(2, list.getAdapter().getCount());
        // The position is looked up by name, so the test does not depend on listing order.
        int at = SelectFromDevice.fileNames.indexOf("Harbour Ringtone.mp3");
        assertTrue(at >= 0);
        list.performItemClick(null, at, at);
        Intent edit = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Mp3EditorPage.class.getName(), edit.getComponent().getClassName());
        // The data is the file's absolute path, the same form open() sends.
        assertEquals(new File(folder, "Harbour Ringtone.mp3").getAbsolutePath(), edit.getDataString());
    }

    @Test
    public void statsPromptStoresConsent() throws Exception {
        Mp3EditorPage page = open(song("Music/Tune.mp3", 2));
        until("the song loads", () -> page.waveform.isLoaded());
        // 3 saves is past the default check count of 2, so Back asks before closing.
        page.getPreferences(0).edit().putInt("success_count", 3).commit();

        page.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Usage statistics", shadowOf(prompt).getTitle().toString());
        // Allow stores 1 for both usage stats and error reports, and the page then finishes.
        press(prompt, AlertDialog.BUTTON_POSITIVE); // "Allow"
        assertEquals(1, page.getPreferences(0).getInt("stats_server_allowed", 0));
        assertEquals(1, page.getPreferences(0).getInt("err_server_allowed", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void statsPromptOnlyPastCheckCountAndUntilAnswered() throws Exception {
        File song = song("Music/Tune.mp3", 2);
        // Two saves: not yet past the default check count of 2, so Back closes the page.
        Mp3EditorPage page = loaded(song);
        page.getPreferences(0).edit().putInt("success_count", 2).commit();
        // before is the newest dialog so far; seeing the same object after Back proves that no
        // prompt appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());

        // Third save: asked; "Ask later" moves the check count up to the saves made.
        page = loaded(song);
        page.getPreferences(0).edit().putInt("success_count", 3).commit();
        page.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL); // "Ask later"
        // Ask later stores the current save count as the new check count, so the prompt waits for
        // a higher count.
        assertEquals(3, page.getPreferences(0).getInt("stats_server_check", 0));
        assertTrue(page.isFinishing());
        // getPreferences is keyed to the activity class, so each new page sees what the previous
        // one stored.
        page = loaded(song);
        before = ShadowAlertDialog.getLatestAlertDialog();
        page.onBackPressed();
        assertTrue("not asked again at the same count", before == ShadowAlertDialog.getLatestAlertDialog());

        // One more save: asked again; "Don't allow" is stored and ends the asking.
        page = loaded(song);
        page.getPreferences(0).edit().putInt("success_count", 4).commit();
        page.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE); // "Don't allow"
        // Don't allow stores 2 and leaves error reports off.
        assertEquals(2, page.getPreferences(0).getInt("stats_server_allowed", 0));
        assertEquals(0, page.getPreferences(0).getInt("err_server_allowed", 0));
        page = loaded(song);
        // Even a much higher count no longer asks once an answer is stored.
        page.getPreferences(0).edit().putInt("success_count", 9).commit();
        before = ShadowAlertDialog.getLatestAlertDialog();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reportIsPostedToTheGivenUrl() throws Exception {
        Mp3EditorPage page = loaded(song("Music/Tune.mp3", 2));
        // The save count set here must show up in the posted body.
        page.getPreferences(0).edit().putInt("success_count", 4).commit();
        String request;
        // A server of the test's own on the loopback address stands for the report host.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept waits at most 10 s, so a report that never arrives fails the test rather than
            // hanging it.
            server.setSoTimeout(10000);
            FutureTask<String> received = new FutureTask<String>(() -> receive(server));
            new Thread(received).start();
            // Port 0 let the system choose a port, so the url is built from the port actually
            // bound.
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/err";
            // The report is sent from its own thread because it does blocking network I/O; join
            // waits up to 10 s for it.
            Thread report = new Thread(() -> page.sendStatsToServer(url, "Error reading the file", new IOException("disk gone")));
            report.start();
            report.join(10000);
            request = received.get(10, TimeUnit.SECONDS);
        }
        assertTrue(request, request.startsWith("POST /err "));
        assertTrue(request, request.contains("application/x-www-form-urlencoded"));
        // The body starts after the blank line that ends the head.
        String body = request.substring(request.indexOf("\r\n\r\n") + 4);
        assertTrue(body, body.startsWith("package=com.quarolor.music.player&"));
        assertTrue(body, body.contains("&success_count=4&"));
        // Form encoding turns spaces into + and the colon in the stack trace into %3A.
        assertTrue(body, body.contains("&message=Error+reading+the+file&"));
        assertTrue(body, body.contains("&stack=java.io.IOException%3A+disk+gone"));
    }

    @Test
    public void badFilesAndFailedSaveShowTheirError() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // The first two files fail on their names alone: an .ogg file holding only its marker
        // bytes, and a file with no extension.
        File ogg = write(new File(music, "Song.ogg"), "OggS".getBytes(StandardCharsets.US_ASCII));
        File bare = write(new File(music, "Song"), new byte[4096]);
        // Zero-filled data under an .mp3 name, which the reader cannot parse.
        File broken = write(new File(music, "Broken.mp3"), new byte[4096]);
        File song = song("Music/Tune.mp3", 4);

        // An unsupported extension: its message; OK closes the editor (error reports are not allowed).
        Mp3EditorPage page = open(ogg);
        // null: any error dialog counts for the first file.
        AlertDialog error = errorDialog(null);
        assertEquals("Unsupported file type: ogg", shadowOf(error).getMessage().toString());
        press(error, AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        // The waveform never loads for a rejected file.
        assertFalse(page.waveform.isLoaded());

        open(bare);
        // Each later wait passes the previous dialog, so only a newer one is accepted.
        error = errorDialog(error);
        assertEquals("The file has no extension", shadowOf(error).getMessage().toString());

        page = open(broken);
        error = errorDialog(error);
        assertEquals("Error reading the file", shadowOf(error).getMessage().toString());
        // The info text carries the exception's class name.
        assertTrue("the reason is shown", page.infoText.getText().toString().contains("IOException"));

        // A save the folder cannot take (a file is in the way) shows the write error; no screen follows.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "RingMusicPlayer").createNewFile());
        // A plain file now holds the RingMusicPlayer name, so the output folder cannot be created
        // there.
        Mp3EditorPage editor = loaded(song);
        editor.findViewById(R.id.save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_playlist_button).performClick();
        error = errorDialog(error);
        assertEquals("Not a valid MP3 file", shadowOf(error).getMessage().toString());
        // No after-save screen is started for a failed save.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    // ---- helpers ----

    private static Application app() {
        // The application Robolectric runs the tests in, whose content resolver reaches the media
        // store.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a tagged song (artist Anna Reed, album First Light) of the given length under external
     * storage and puts the folder's songs in the media store.
     */
    private static File song(String path, int seconds) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // The title is the file name before its last dot: "Music/Tune.mp3" gives "Tune".
        String title = file.getName().substring(0, file.getName().lastIndexOf('.'));
        // The length in frames is seconds times TestSongs.FRAMES_PER_SECOND.
        TestSongs.mp3(file, title, "Anna Reed", "First Light", "Pop", seconds * TestSongs.FRAMES_PER_SECOND);
        // Registers the whole folder, so songs already written there are listed too.
        Host.songs(file.getParentFile());
        return file;
    }

    private static File write(File file, byte[] data) throws IOException {
        // Creates any missing parent folders; an existing file of that name is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static Uri row(File file) {
        // Looks the file up by its _data path; the assertion fails the test when the file is not
        // in the store.
        Cursor c = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
                "_data = ?", new String[] { file.getAbsolutePath() }, null);
        assertTrue(c.moveToFirst());
        Uri row = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        c.close();
        return row;
    }

    private static String pathOf(Uri row) {
        Cursor c = app().getContentResolver().query(row, new String[] { "_data" }, null, null, null);
        // null when the row no longer exists.
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return path;
    }

    /** Starts the editor as its callers do: ACTION_EDIT with the bare path as data. */
    private static Mp3EditorPage open(File file) {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.getAbsolutePath()));
        // setClassName names the editor directly, so no intent matching is involved.
        intent.setClassName("com.quarolor.music.player", "com.quarolor.music.player.Mp3EditorPage");
        return Robolectric.buildActivity(Mp3EditorPage.class, intent).setup().get();
    }

    private static Mp3EditorPage loaded(File file) throws InterruptedException {
        Mp3EditorPage page = open(file);
        until("the song loads", () -> page.waveform.isLoaded());
        return page;
    }

    /** The media store, keeping each cursor it hands out. */
    public static class Store extends MediaStoreProvider {
        /**
         * Every cursor is kept, open or closed, so a test can count the ones still open.
         */
        static List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor c = super.query(uri, projection, selection, args, sortOrder);
            cursors.add(c);
            return c;
        }
    }

    /** The picker as a GET_CONTENT caller opens it, with storage mounted. */
    private static Mp3SelectPage picker() throws InterruptedException {
        // Set before building, so the picker starts with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Mp3SelectPage picker = Robolectric.buildActivity(Mp3SelectPage.class, new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        // Lets the first list load run on the looper.
        idle(100);
        return picker;
    }

    /** Taps a list row, then the action popup's item with that label. */
    private static void clickRow(Mp3SelectPage picker, int position, String action) {
        ListView list = picker.getListView();
        // Clicks with the row's current child view and id, as the list itself would on a tap.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        assertTrue("the action popup shows", picker.actionMenu.window.isShowing());
        View item = find(picker.actionMenu.window.getContentView(), action);
        assertNotNull("no popup item " + action, item);
        // The label found is a TextView inside the item. Climbing to the first ancestor with a
        // click listener reaches the view that acts on the tap.
        while (!item.hasOnClickListeners())
            item = (View) item.getParent();
        item.performClick();
    }

    private static View find(View view, String text) {
        // Searches depth-first in child order; the first view whose text equals the label wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Types into a time field as a person does: the field has the focus. */
    private static void type(EditText field, String text) {
        // Focus is asserted rather than assumed, so the text change happens while this field is
        // focused.
        assertTrue(field.requestFocus());
        field.setText(text);
    }

    /** Presses a dialog button; the dialog calls its listener through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs the queued click handling, so the listener's effects are in place when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an error dialog newer than before (progress dialogs are not errors). */
    private static AlertDialog errorDialog(AlertDialog before) throws InterruptedException {
        until("an error dialog shows", () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so without this check the editor's load dialog
            // would count as an error.
            return latest != null && latest != before && !(latest instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the main looper (its clock moves too) while the editor's threads work, until done. */
    private static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Gives up after 30 s of wall time. Each round moves the looper clock 20 ms and sleeps 5
        // ms, giving the editor's background threads real time to finish.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // The final check names what was being waited for when it fails.
        assertTrue(what, done.getAsBoolean());
    }

    private static void idle(int ms) {
        // Moves only the main looper's clock and its due tasks; other threads are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Reads one HTTP request (head and body) from the server's first connection and answers 200. */
    private static String receive(ServerSocket server) throws IOException {
        try (Socket socket = server.accept()) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // Reads byte by byte until the blank line that ends the head, or until the stream
            // ends.
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0)
                    break;
                head.write(b);
            }
            String text = head.toString("ISO-8859-1");
            // With no Content-Length header, the body is taken as empty.
            int length = 0;
            // Header names are matched case-insensitively; "content-length:" is 15 characters, so
            // the value starts at index 15.
            for (String line : text.split("\r\n"))
                if (line.toLowerCase().startsWith("content-length:"))
                    length = Integer.parseInt(line.substring(15).trim());
            // readNBytes returns fewer bytes only if the stream ends first.
            byte[] body = in.readNBytes(length);
            // A 200 reply with an empty body and Connection: close lets the sender's request
            // complete.
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            // The head is decoded as ISO-8859-1 and the body as UTF-8.
            return text + new String(body, StandardCharsets.UTF_8);
        }
    }
}
