/*
 * Coordinates the editor screen around a few pixel fields: selectionStart and selectionEnd on the
 * waveform, scrollOffset for the visible window, scrollOffsetGoal for where that window is
 * heading, and maxPixel as the bound. Touch, key and button listeners change these fields and call
 * updateDisplay, which eases the scroll, places both markers and redraws. onWaveDrawn calls it
 * again after each draw, so motion continues until nothing moves. Loading and saving run on worker
 * threads and come back through openEditor, afterSaveComplete and showLoadError. Playback uses one
 * MediaPlayer, which is paused when it reaches maxPosition.
 */
package com.quarolor.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.audio.AudioData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The cutter. Started with ACTION_EDIT and the file's path as data. It loads the file
 * (FileLoadThread), shows its waveform with a start and an end marker, plays the region between
 * them and saves it under RingMusicPlayer on external storage (SaveRingtoneDialog, then
 * AudioTrimThread). Positions are pixels of the waveform at its current zoom level.
 */
public class Mp3EditorPage extends Activity implements MarkerListener, WaveControl {

    /** The open editor, so other screens can close it. */
    static Context context;

    /**
     * Null until the file is read; onConfigurationChanged hands it to the new waveform only when
     * it is set.
     */
    AudioData audioData;
    File file;
    ProgressDialog progressDialog;
    /**
     * Created on the UI thread in onCreate, so every task posted to it runs there.
     */
    Handler handler;
    /** True while the load is still wanted; cancelling the load dialog clears it. */
    boolean running;
    long lastUpdate;
    TextView infoText;
    /**
     * Released and set to null in onDestroy; onPlay does nothing while it is null.
     */
    MediaPlayer mediaPlayer;
    EditorSettings settings;
    boolean playing;
    /** Milliseconds added to the player's position (the player seeks exactly, so 0). */
    int offset;
    /** Bounds in ms of the region being played. */
    int minPosition;
    int maxPosition;
    /** Selection start and end, in pixels. */
    int selectionStart;
    int selectionEnd;
    /** The values last shown in the text fields. */
    int lastShownStart;
    int lastShownEnd;
    /** The largest pixel position (the waveform's point count). */
    int maxPixel;
    /** The scroll offset in pixels. */
    int scrollOffset;
    /** The scroll offset the display moves towards. */
    int scrollOffsetGoal;
    Wave waveform;
    MarkerView startMarkerView;
    MarkerView endMarkerView;
    EditText leftInput;
    EditText rightInput;
    Runnable updateTask;
    /** The kind the save dialog asks for (3 = ringtone). */
    int saveKind;
    /**
     * Screen density, given to the waveform as its text scale.
     */
    float density;

    private boolean startVisible;
    private boolean endVisible;
    /**
     * Set from the starting intent; when true, afterSaveComplete returns the new media URI as the
     * activity result.
     */
    private boolean wasGetContentIntent;
    private String title;
    private ImageButton playButton;
    private Button zoomInButton;
    private Button zoomOutButton;
    private int width;
    /**
     * While true, updateDisplay leaves scrollOffset alone, so the touch handlers own it.
     */
    private boolean touchDragging;
    /**
     * Snapshots taken at touch-down; each move adds the total finger travel to them, so rounding
     * never builds up across moves.
     */
    private float touchStart;
    private int touchInitialOffset;
    private int touchInitialStart;
    private int touchInitialEnd;
    private long touchStartTime;
    /**
     * Speed left over from a fling; each updateDisplay step moves by a thirtieth of it and takes
     * 80 off it toward zero.
     */
    private int flingVelocity;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        Intent intent = getIntent();
        wasGetContentIntent = intent.getBooleanExtra("was_get_content_intent", false);
        // The data's string form is used as a path, so the intent must carry a plain path without
        // a scheme.
        file = new File(intent.getData().toString());
        title = file.getName();
        // Drops the extension for the default save title, e.g. "song.mp3" gives "song"; a name
        // whose only dot is its first character keeps it, because index 0 fails the test.
        if (title.lastIndexOf('.') > 0)
            title = title.substring(0, title.lastIndexOf('.'));
        handler = new Handler();
        density = getResources().getDisplayMetrics().density;
        setupViews();
        updateTask = new EditorTextSyncTask(this);
        // The text-sync task first runs 100 ms after creation.
        handler.postDelayed(updateTask, 100);

        lastUpdate = 0;
        // Set before the load thread starts; onDestroy sets it false again.
        running = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.editor_loading);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new Mp3EditorCancelListener(this));
        progressDialog.show();
        // File loading and player preparation run at the same time on separate threads, both
        // started after the progress dialog is showing.
        new FileLoadThread(this, new ProgressUpdateListener(this)).start();
        new MediaPlayerPrepareThread(this).start();

        // Ad setup is wrapped so that any failure, including a missing ads method, leaves the
        // editor working without a banner.
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.adbox);
            AdView adView = new AdView(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.loadAd(adRequest);
            adView.setAdListener(new EditorAdListener(this, layout, adView));
        } catch (Exception | NoSuchMethodError e) {
        }
    }

    /**
     * Runs from onCreate and again from onConfigurationChanged, so everything it sets must be fine
     * to redo; marker visibility and the remembered text values are reset each time.
     */
    private void setupViews() {
        setContentView(R.layout.mp3_editor);
        infoText = (TextView) findViewById(R.id.info);
        waveform = (Wave) findViewById(R.id.waveform);
        waveform.setSeekListener(this);
        startMarkerView = (MarkerView) findViewById(R.id.startmarker);
        startMarkerView.setListener(this);
        endMarkerView = (MarkerView) findViewById(R.id.endmarker);
        endMarkerView.setListener(this);
        startVisible = true;
        endVisible = true;
        leftInput = (EditText) findViewById(R.id.starttext);
        leftInput.addTextChangedListener(new EditorTextWatcher(this));
        rightInput = (EditText) findViewById(R.id.endtext);
        rightInput.addTextChangedListener(new EditorTextWatcher(this));
        // -1 matches no pixel position, so the first comparison with a real value always differs.
        lastShownStart = -1;
        lastShownEnd = -1;
        playButton = (ImageButton) findViewById(R.id.play);
        playButton.setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.rew).setOnClickListener(new SeekBackClickListener(this));
        findViewById(R.id.ffwd).setOnClickListener(new SeekForwardClickListener(this));
        zoomOutButton = (Button) findViewById(R.id.zoom_out);
        zoomOutButton.setOnClickListener(new ReloadSongClickListener(this));
        zoomInButton = (Button) findViewById(R.id.zoom_in);
        zoomInButton.setOnClickListener(new RestoreSongClickListener(this));
        findViewById(R.id.mark_start).setOnClickListener(new StartMarkerClickListener(this));
        findViewById(R.id.mark_end).setOnClickListener(new EndMarkerClickListener(this));
        findViewById(R.id.save).setOnClickListener(new Mp3EditorButtonClickListener(this));
        findViewById(R.id.browse).setOnClickListener(new OpenFileBrowserClickListener(this));
        enableZoomButtons();
        setPlayButtonImage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The zoom level is read before setupViews replaces the waveform view, then passed to
        // EditorFocusTask, which is posted 500 ms later.
        int zoomLevel = waveform.getZoomLevel();
        super.onConfigurationChanged(newConfig);
        setupViews();
        if (audioData != null) {
            waveform.setAudioData(audioData);
            handler.postDelayed(new EditorFocusTask(this, zoomLevel), 500);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so that work still running for this page can see that the page is gone.
        running = false;
        handler.removeCallbacks(updateTask);
        // Stopping or releasing a player in a bad state throws; the page closes either way.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
        // A dialog still showing when the activity is destroyed would leak its window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The usage-stats question comes once a save more than the stored check count has been
        // made and it has not been answered; every answer then closes the page.
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // With the default check count of 2, the question first appears after the third successful
        // save (3 > 2).
        if (prefs.getInt("stats_server_allowed", 0) == 0
                && prefs.getInt("success_count", 0) > prefs.getInt("stats_server_check", 2)) {
            new AlertDialog.Builder(this).setTitle(R.string.editor_stats_title)
                    .setMessage(R.string.editor_stats_message)
                    .setPositiveButton(R.string.editor_stats_allow, new StatsAllowAcceptListener(this, prefs, true))
                    .setNeutralButton(R.string.editor_stats_later, new StatsCheckSaveListener(this, prefs, true))
                    .setNegativeButton(R.string.editor_stats_deny, new StatsAllowedDeclineListener(this, prefs, true))
                    .setCancelable(false).show();
            // Back does nothing more until one of the three buttons is chosen, since the dialog
            // cannot be cancelled.
            return;
        }
        super.onBackPressed();
    }

    /** After a declined stats question the page stays open. */
    void continueAfterStatsPrompt() {
        updateDisplay();
    }

    // Called on the handler's thread once FileLoadThread has read the file.
    static void openEditor(Mp3EditorPage page) {
        page.waveform.setAudioData(page.audioData);
        page.waveform.setTextScale(page.density);
        // The point count depends on the zoom level, so maxPixel is the bound at the current zoom.
        page.maxPixel = page.waveform.getPointCount();
        page.scrollOffset = 0;
        page.scrollOffsetGoal = 0;
        page.flingVelocity = 0;
        page.touchDragging = false;
        page.selectionStart = 0;
        // The selection starts as the whole file, from 0 to maxPixel.
        page.selectionEnd = page.maxPixel;
        page.lastShownStart = -1;
        page.lastShownEnd = -1;
        // formatValue of the last pixel gives the length in seconds, shown next to the file name.
        page.infoText.setText(page.file.getName() + "  " + page.formatValue(page.maxPixel) + " s");
        page.enableZoomButtons();
        page.updateDisplay();
    }

    /**
     * Static setters for the private marker flags, so code outside the class can change them.
     */
    static void setStartMarkerVisible(Mp3EditorPage page, boolean visible) {
        page.startVisible = visible;
    }

    static void setEndMarkerVisible(Mp3EditorPage page, boolean visible) {
        page.endVisible = visible;
    }

    /**
     * Shows an error; its button reports it (when error reports are allowed) and closes the page.
     * Without an exception (storage full) the button only closes the page.
     */
    static void showLoadError(Mp3EditorPage page, String tag, CharSequence message, Exception e) {
        Log.e("Mp3EditorPage", tag + ": " + message, e);
        DialogInterface.OnClickListener listener;
        if (e != null)
            listener = new ErrorDialogClickListener(page, message, e);
        else
            listener = new EditorFinishClickListener(page);
        new AlertDialog.Builder(page).setTitle(page.getResources().getText(R.string.alert_title_failure))
                .setMessage(message).setPositiveButton(R.string.alert_ok_button, listener)
                .setCancelable(false).show();
    }

    /**
     * Sends a report only when err_server_allowed is 1, and always finishes the page; the report
     * thread is started before finish and keeps running after it.
     */
    void reportError(CharSequence message, Exception error) {
        if (getPreferences(Context.MODE_PRIVATE).getInt("err_server_allowed", 0) == 1)
            new ReportErrorThread(this, message, error).start();
        finish();
    }

    // Runs on a worker thread: posts the report as a form to url.
    void sendStatsToServer(String url, CharSequence message, Exception error) {
        try {
            // The package name and the two integers are sent as they are; model, message and stack
            // trace are URL-encoded in UTF-8.
            StringBuilder body = new StringBuilder("package=").append(getPackageName());
            body.append("&sdk=").append(Build.VERSION.SDK_INT);
            body.append("&model=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
            body.append("&success_count=").append(getPreferences(Context.MODE_PRIVATE).getInt("success_count", 0));
            if (message != null)
                body.append("&message=").append(URLEncoder.encode(message.toString(), "UTF-8"));
            // The full stack trace is sent only when an exception is given.
            if (error != null) {
                StringWriter trace = new StringWriter();
                error.printStackTrace(new PrintWriter(trace));
                body.append("&stack=").append(URLEncoder.encode(trace.toString(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code makes the request go out and waits for the reply; the code
            // itself is ignored.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // Any failure is only logged, and the calling worker thread gets no signal.
            Log.e("Mp3EditorPage", "Report not sent: " + e);
        }
    }

    /**
     * Seconds with two decimals, always with a dot since Locale.US is used, and empty text before
     * the waveform has loaded.
     */
    String formatValue(int pixels) {
        if (waveform == null || !waveform.isLoaded())
            return "";
        return String.format(Locale.US, "%.2f", waveform.pixelToTime(pixels));
    }

    /**
     * Each button is enabled only after loading and only while the waveform can still zoom that
     * way.
     */
    void enableZoomButtons() {
        zoomOutButton.setEnabled(waveform.isLoaded() && waveform.canZoomOut());
        zoomInButton.setEnabled(waveform.isLoaded() && waveform.canZoomIn());
    }

    private void setPlayButtonImage() {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Clamps to 0..maxPixel: with maxPixel 500, -20 gives 0 and 530 gives 500.
     */
    private int trap(int pos) {
        if (pos < 0)
            return 0;
        if (pos > maxPixel)
            return maxPixel;
        return pos;
    }

    /**
     * Clamps the goal so the end of the waveform stops at mid-screen and its start at the left
     * edge; with maxPixel 1000 and width 400, a goal of 900 becomes 800. When maxPixel is under
     * half the width, the second test brings the goal to 0.
     */
    private void setOffsetGoal(int goal) {
        if (goal + width / 2 > maxPixel)
            goal = maxPixel - width / 2;
        if (goal < 0)
            goal = 0;
        scrollOffsetGoal = goal;
    }

    /** Moves the scroll offset towards its goal, places the markers and redraws the waveform. */
    void updateDisplay() {
        if (!waveform.isLoaded())
            return;
        // While playing, the cursor follows the player and the goal keeps it centred; reaching
        // maxPosition pauses.
        if (playing && mediaPlayer != null) {
            int now = mediaPlayer.getCurrentPosition() + offset;
            int pixel = waveform.msToPixel(now);
            waveform.setCursorPosition(pixel);
            setOffsetGoal(pixel - width / 2);
            if (now >= maxPosition)
                handlePause();
        }
        if (!touchDragging) {
            int delta;
            if (flingVelocity != 0) {
                // Fling decay, e.g. velocity 300: it moves 10 px and leaves 220, then 7 and 140,
                // then 4 and 60, then 2 and 0.
                delta = flingVelocity / 30;
                if (flingVelocity > 80)
                    flingVelocity -= 80;
                else if (flingVelocity < -80)
                    flingVelocity += 80;
                else
                    flingVelocity = 0;
                scrollOffset += delta;
                // Reaching either end stops the fling at once.
                if (scrollOffset + width / 2 > maxPixel) {
                    scrollOffset = maxPixel - width / 2;
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                // The goal follows the fling, so the easing branch does not pull the view back
                // afterwards.
                scrollOffsetGoal = scrollOffset;
            } else {
                // Easing moves a tenth of the distance per step, at least 1 px: a goal 200 px
                // ahead gives 20, then 18 and so on, and the last 10 px go one at a time, so the
                // offset always arrives.
                delta = scrollOffsetGoal - scrollOffset;
                if (delta > 10)
                    delta = delta / 10;
                else if (delta > 0)
                    delta = 1;
                else if (delta < -10)
                    delta = delta / 10;
                else if (delta < 0)
                    delta = -1;
                scrollOffset += delta;
            }
        }
        waveform.setSelection(selectionStart, selectionEnd, scrollOffset);
        waveform.invalidate();

        // A marker that scrolls out of view is hidden; it fades back in when it returns.
        int startX = selectionStart - scrollOffset - startMarkerView.getWidth() / 2;
        if (startX + startMarkerView.getWidth() >= 0) {
            if (!startVisible)
                handler.postDelayed(new ShowPlayerFadeInTask(this), 0);
        } else {
            if (startVisible) {
                startMarkerView.setAlpha(0);
                startVisible = false;
            }
            // Pinned at the left edge while hidden.
            startX = 0;
        }
        int endX = selectionEnd - scrollOffset - endMarkerView.getWidth() / 2;
        if (endX <= width) {
            if (!endVisible)
                handler.postDelayed(new ShowControlsFadeInTask(this), 0);
        } else {
            if (endVisible) {
                endMarkerView.setAlpha(0);
                endVisible = false;
            }
            // Pinned flush with the right edge while hidden.
            endX = width - endMarkerView.getWidth();
        }
        startMarkerView.setX(startX);
        startMarkerView.setY(0);
        endMarkerView.setX(endX);
        // The start marker sits at the top of the waveform and the end marker at its bottom.
        endMarkerView.setY(waveform.getMeasuredHeight() - endMarkerView.getHeight());
        enableZoomButtons();
    }

    /** Plays from startPosition to the end of the part it lies in; a second call pauses. */
    void onPlay(int startPosition) {
        if (playing) {
            handlePause();
            return;
        }
        if (mediaPlayer == null)
            return;
        try {
            minPosition = waveform.pixelToMs(startPosition);
            // The stop point depends on where playback starts: with a selection of 100 to 300,
            // starting at 50 plays to 100, at 200 to 300, and at 400 to the end.
            if (startPosition < selectionStart)
                maxPosition = waveform.pixelToMs(selectionStart);
            else if (startPosition > selectionEnd)
                maxPosition = waveform.pixelToMs(maxPixel);
            else
                maxPosition = waveform.pixelToMs(selectionEnd);
            offset = 0;
            // The completion listener is set on every play, and seekTo comes before start so
            // playback begins at minPosition.
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            mediaPlayer.seekTo(minPosition);
            mediaPlayer.start();
            playing = true;
            updateDisplay();
            setPlayButtonImage();
        } catch (Exception e) {
            // A player error is shown through the same dialog as a load error.
            showLoadError(this, "PlayError", getResources().getText(R.string.editor_play_error), e);
        }
    }

    /**
     * Pauses only a player that is actually playing, so it may be called when idle; updateDisplay
     * calls it at maxPosition.
     */
    void handlePause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
        waveform.setCursorPosition(-1);
        playing = false;
        setPlayButtonImage();
    }

    void onPlaybackCompleted() {
        handlePause();
    }

    /**
     * Aims the scroll goal so that the focused marker lands mid-screen, then posts a refresh 100
     * ms later.
     */
    void markerFocus(MarkerView marker) {
        if (marker == startMarkerView)
            setOffsetGoal(selectionStart - width / 2);
        else
            setOffsetGoal(selectionEnd - width / 2);
        handler.postDelayed(new Mp3EditorRefreshTask(this), 100);
    }

    /**
     * Any playback is paused before the dialog opens.
     */
    void onSaveClick() {
        if (playing)
            handlePause();
        new SaveRingtoneDialog(this, getResources(), title,
                Message.obtain(new ProgressMessageHandler(this))).show();
    }

    /**
     * Saves the selection under newTitle in RingMusicPlayer on external storage, in the format of
     * the opened file; saveKind holds the kind chosen in the save dialog.
     */
    void saveSelection(CharSequence newTitle) {
        String name = newTitle.toString();
        // Selection pixels are at the current zoom; they go through seconds to baseTimeToPixel
        // before AudioTrimThread gets them.
        int startFrame = waveform.baseTimeToPixel(waveform.pixelToTime(selectionStart));
        int endFrame = waveform.baseTimeToPixel(waveform.pixelToTime(selectionEnd));
        // The extension keeps its dot, e.g. ".mp3", so the saved file matches the source's format.
        String extension = file.getName().substring(file.getName().lastIndexOf('.'));
        File folder = new File(Environment.getExternalStorageDirectory() + "/RingMusicPlayer");
        folder.mkdirs();
        String path = folder + "/" + name + extension;
        // An existing file is never overwritten: if "Tone.mp3" exists, the next tries are "Tone
        // 1.mp3", "Tone 2.mp3" and so on.
        for (int i = 1; new File(path).exists(); i++)
            path = folder + "/" + name + " " + i + extension;
        // This replaces the load dialog in the field and cannot be cancelled while the file is
        // written.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.editor_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new AudioTrimThread(this, path, startFrame, endFrame, name, saveKind).start();
    }

    /** Puts the saved file in the media store and opens the after-save screen. */
    void afterSaveComplete(CharSequence newTitle, String path, File outFile, int kind) {
        String artist = null, album = null, albumId = null;
        // Artist, album and album id are copied from the source file's media-store row, found by
        // its absolute path; with no row they stay null.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID },
                MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                artist = cursor.getString(0);
                album = cursor.getString(1);
                albumId = cursor.getString(2);
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, newTitle.toString());
        values.put(MediaStore.MediaColumns.SIZE, outFile.length());
        // Only .wav is told apart; every other extension is labelled audio/mp3.
        values.put(MediaStore.MediaColumns.MIME_TYPE, path.endsWith(".wav") ? "audio/wav" : "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        // Length of the selection in ms.
        values.put(MediaStore.Audio.Media.DURATION, waveform.pixelToMs(selectionEnd) - waveform.pixelToMs(selectionStart));
        // Kind 3 is ringtone, 2 notification, 1 alarm and 0 music; for those values exactly one
        // flag is true.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, kind == 3);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, kind == 2);
        values.put(MediaStore.Audio.Media.IS_ALARM, kind == 1);
        values.put(MediaStore.Audio.Media.IS_MUSIC, kind == 0);
        // A row the folder scan may have made for this path is replaced by this one.
        getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[] { path });
        Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Only a caller that asked for content gets the new URI back.
        if (wasGetContentIntent)
            setResult(RESULT_OK, new Intent().setData(newUri));

        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // success_count drives the usage-stats question in onBackPressed.
        prefs.edit().putInt("success_count", prefs.getInt("success_count", 0) + 1).commit();
        if (prefs.getInt("stats_server_allowed", 0) == 1)
            new ReportAddThread(this).start();

        // The details go to After_Save_Edit_Song_Dialog as extras under these keys.
        Bundle details = new Bundle();
        details.putString("Uri", newUri.toString());
        details.putString("name", newTitle.toString());
        details.putString("path", path);
        details.putString("album", album);
        details.putString("artist", artist);
        details.putString("albumid", albumId);
        startActivity(new Intent(this, After_Save_Edit_Song_Dialog.class).putExtras(details));
    }

    // MarkerListener

    @Override
    public void onMarkerFocused(MarkerView marker) {
        // The marker has gained focus.
        markerFocus(marker);
    }

    /**
     * The start may move left down to 0, while the end stops at selectionStart, so the two never
     * cross.
     */
    @Override
    public void onMarkerKeyLeft(MarkerView marker, int rate) {
        if (marker == startMarkerView)
            selectionStart = trap(selectionStart - rate);
        else
            selectionEnd = Math.max(selectionStart, trap(selectionEnd - rate));
        markerFocus(marker);
        updateDisplay();
    }

    /**
     * Mirror of the left key: the start stops at selectionEnd and the end may move up to maxPixel;
     * e.g. start 100, end 120 and rate 30 leave the start at 120.
     */
    @Override
    public void onMarkerKeyRight(MarkerView marker, int rate) {
        if (marker == startMarkerView)
            selectionStart = Math.min(selectionEnd, trap(selectionStart + rate));
        else
            selectionEnd = trap(selectionEnd + rate);
        markerFocus(marker);
        updateDisplay();
    }

    @Override
    public void onMarkerKeyUp() {
        updateDisplay();
    }

    @Override
    public void onMarkerTouchStart(float rawX) {
        // Touch down on a marker.
        touchDragging = true;
        touchStart = rawX;
        touchInitialStart = selectionStart;
        touchInitialEnd = selectionEnd;
    }

    @Override
    public void onMarkerTouchMove(MarkerView marker, float rawX) {
        // Finger travel since touch-down; e.g. down at 200 and now at 235 gives 35, so a start of
        // 100 becomes 135 unless that passes the end.
        int delta = (int) (rawX - touchStart);
        if (marker == startMarkerView)
            selectionStart = Math.min(selectionEnd, trap(touchInitialStart + delta));
        else
            selectionEnd = Math.max(selectionStart, trap(touchInitialEnd + delta));
        updateDisplay();
    }

    @Override
    public void onMarkerTouchEnd(MarkerView marker) {
        // Touch up on a marker.
        touchDragging = false;
        markerFocus(marker);
        updateDisplay();
    }

    // WaveControl

    @Override
    public void onWaveTouchStart(float x) {
        // Touch down on the waveform.
        touchDragging = true;
        touchStart = x;
        // Stops any fling, so the finger takes over at once.
        touchInitialOffset = scrollOffset;
        flingVelocity = 0;
        touchStartTime = System.currentTimeMillis();
    }

    /**
     * Moving the finger left scrolls to later pixels: an initial offset of 300, a touch at 500 and
     * the finger at 450 give 350, clamped to 0..maxPixel.
     */
    @Override
    public void onWaveTouchMove(float x) {
        // The waveform is dragged.
        scrollOffset = trap((int) (touchInitialOffset + (touchStart - x)));
        updateDisplay();
    }

    @Override
    public void onWaveTouchEnd() {
        // Touch up: a tap plays from the tapped place.
        touchDragging = false;
        scrollOffsetGoal = scrollOffset;
        // A touch shorter than 300 ms is a tap at the touch-down x plus the scroll offset;
        // playback is paused first so that onPlay starts playing instead of toggling it off.
        if (System.currentTimeMillis() - touchStartTime < 300) {
            if (playing)
                handlePause();
            onPlay((int) (touchStart + scrollOffset));
        }
    }

    @Override
    public void onWaveFling(float velocity) {
        // The waveform is flung.
        touchDragging = false;
        scrollOffsetGoal = scrollOffset;
        // Negated so that a leftward fling, which has negative velocity, scrolls to later pixels
        // like a leftward drag.
        flingVelocity = (int) (-velocity);
        updateDisplay();
    }

    @Override
    public void onWaveDrawn() {
        // Called after each draw of the waveform: keeps moving while scrolling or playing, and
        // places the markers again when the width has changed.
        if (width != waveform.getMeasuredWidth() || scrollOffsetGoal != scrollOffset || playing || flingVelocity != 0) {
            // Storing the width means the check above fires again only when the width changes.
            width = waveform.getMeasuredWidth();
            updateDisplay();
        }
    }
}
