/*
 * Playback controls: the volume panel, the now-playing bar, the notification,
 * the home-screen widget, media keys and the lock screen, pause during a call, shake to change
 * track, and the equalizer screen. Each test starts as a person or Android would and checks what
 * the job promises.
 */
package com.quarolor.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import host.Host;
import host.ShadowDeviceEqualizer;
import host.ShadowDeviceVisualizer;
import host.ShadowWidgetHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowWidgetHost.class, ShadowDeviceEqualizer.class, ShadowDeviceVisualizer.class })
public class PlaybackControlsJobsTest extends PlaybackHost {

    // Application context used for system services, broadcasts and for inflating the
    // notification's remote views.
    private final Context app = RuntimeEnvironment.getApplication();

    // Volume starts at 7 so each step shows: the button raises it to 8 and opens the panel, the
    // icon lowers it back to 7, and the seek bar sets it directly.
    @Test
    public void volumePanelAndKeys() throws Exception {
        MusicPlayer player = play(0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        View panel = player.findViewById(R.id.player_volume_panel);

        player.findViewById(R.id.player_volume_button).performClick();
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The asserted pairs fit six progress units per volume step: volume 8 shows as 8 × 6 = 48,
        // and progress 33 gives 33 / 6, which rounds down to 5.
        assertEquals(48, MusicPlayer.volumeSeekBar.getProgress());
        player.findViewById(R.id.player_volume_icon).performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        MusicPlayer.volumeSeekBar.setProgress(33);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Three seconds pass on the main looper's clock with no further input, after which the
        // panel is expected hidden.
        listen(Duration.ofSeconds(3));
        assertEquals(View.GONE, panel.getVisibility());

        // A hardware volume key, like the on-screen button, raises the volume one step (5 to 6)
        // and shows the panel again.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, panel.getVisibility());
        player.findViewById(R.id.player_volume_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    // The main screen is built while a song already plays, so once it settles the bar must show
    // that song's title without any further event.
    @Test
    public void nowPlayingBar() throws Exception {
        play(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        assertEquals(View.VISIBLE, MainActivity.nowPlayingLayout.getVisibility());
        assertEquals("Evening Tide", MainActivity.nowPlayingTitle.getText().toString());

        MainActivity.playPauseButton.performClick();
        // Robolectric only records service starts, so each click is followed by runServices to
        // deliver them.
        runServices();
        // Pausing from the bar releases the player completely, and the position it reached is kept
        // in pausedPosition.
        assertNull(MediaPlayerService.mediaPlayer);
        int pausedAt = MainActivity.pausedPosition;
        MainActivity.playPauseButton.performClick();
        runServices();
        assertPlaying(song("02 Evening Tide.mp3"));
        // The check uses >= rather than ==, because the resumed song may already have moved on by
        // the time it is read.
        assertTrue(MediaPlayerService.mediaPlayer.getCurrentPosition() >= pausedAt);
        // Paused from the notification, then played from the bar: the paused player is let go.
        android.media.MediaPlayer paused = MediaPlayerService.mediaPlayer;
        deliver(new Intent(app, PlayMusicPauseMusicService.class));
        MainActivity.playPauseButton.performClick();
        runServices();
        assertPlaying(song("02 Evening Tide.mp3"));
        // END is the shadow player's state after release, so the instance paused from the
        // notification must not linger once a new one plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        // Tapping the bar anywhere outside its buttons opens the full player screen.
        MainActivity.nowPlayingLayout.performClick();
        assertEquals(MusicPlayer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Reads the foreground notification the player service posted, then presses its remote-view
    // buttons, running the looper and the services after each press.
    @Test
    public void notificationShowsSongAndItsButtonsWork() throws Exception {
        play(1);
        Notification shown = shadowOf(service(MediaPlayerService.class)).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals("Evening Tide", text(shown, R.id.status_bar_track_name));
        assertEquals("Anna Reed", text(shown, R.id.status_bar_artist_name));

        click(shown.contentView, R.id.right);
        assertPlaying(song("03 Northern Road.mp3"));
        // The latest notification is fetched again, so the title check sees what was posted after
        // the track change.
        shown = shadowOf(service(MediaPlayerService.class)).getLastForegroundNotification();
        assertEquals("Northern Road", text(shown, R.id.status_bar_track_name));
        // The previous button is pressed in the expanded view, so the small and the expanded
        // layouts are both exercised.
        click(shown.bigContentView, R.id.left);
        assertPlaying(song("02 Evening Tide.mp3"));
        click(shown.contentView, R.id.pause);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        // Closing ends playback and the service itself: the player field is cleared and no
        // controller is left running.
        click(shown.contentView, R.id.close_small);
        assertNull(MediaPlayerService.mediaPlayer);
        assertNull(service(MediaPlayerService.class));
    }

    // The widget is created after playback starts, so its very first drawing must already carry
    // the current song and a pause icon.
    @Test
    public void homeScreenWidget() throws Exception {
        play(1);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(WidgetActivity.class, R.layout.widget);
        View widget = shadowOf(widgets).getViewFor(id);
        List<String> texts = new ArrayList<String>();
        Host.texts(widget, texts);
        assertTrue(texts.toString(), texts.contains("Evening Tide") && texts.contains("Anna Reed"));
        assertEquals(R.drawable.pause, drawn(widget, R.id.widget_imageview_play_pause));

        widget.findViewById(R.id.widget_imageview_play_pause).performClick();
        runServices();
        Host.settle();
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        // The view is fetched again so the check sees the widget as it was last drawn.
        widget = shadowOf(widgets).getViewFor(id);
        assertEquals(R.drawable.play, drawn(widget, R.id.widget_imageview_play_pause));

        widget.findViewById(R.id.widget_imageview_next).performClick();
        runServices();
        Host.settle();
        assertPlaying(song("03 Northern Road.mp3"));
        texts.clear();
        Host.texts(shadowOf(widgets).getViewFor(id), texts);
        assertTrue(texts.toString(), texts.contains("Northern Road"));

        // The started activity is read from the application, because the widget has no activity of
        // its own to start it from.
        shadowOf(widgets).getViewFor(id).findViewById(R.id.framelayout_main).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // Media keys arrive as ACTION_MEDIA_BUTTON broadcasts, and after each key the player and the
    // lock-screen title must both follow the new track.
    @Test
    public void mediaButtonsAndLockScreen() throws Exception {
        play(0);
        assertNotNull("no lock-screen client", LockScreenActivity.remoteControlClient);
        assertEquals("Morning Light", lockScreenTitle());
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying(song("02 Evening Tide.mp3"));
        assertEquals("Evening Tide", lockScreenTitle());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying(song("01 Morning Light.mp3"));
        mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertPlaying(song("01 Morning Light.mp3"));

        // Headset button: one press toggles; a second within 400 ms of the first skips to the next song.
        listen(Duration.ofSeconds(1));
        // Coming a full second after the earlier keys, this press cannot pair with them, so it
        // stands alone and pauses.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        runServices();
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        // A 1000 ms gap is well past the 400 ms window, so this press counts alone; no services
        // run before the next press, so both presses arrive first.
        listen(Duration.ofMillis(1000));
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        listen(Duration.ofMillis(300));
        // Sent 300 ms after the previous press, inside the window, so it is the second press of a
        // pair and skips ahead to Evening Tide.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        runServices();
        Host.settle();
        assertPlaying(song("02 Evening Tide.mp3"));
    }

    // The next key is sent while ringing and the state returned to idle before checking: Morning
    // Light still playing shows the key was dropped, and the same key after the call works.
    @Test
    public void mediaKeysIgnoredOnlyDuringACall() throws Exception {
        play(0);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertPlaying(song("01 Morning Light.mp3"));
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying(song("02 Evening Tide.mp3"));
    }

    @Test
    public void pauseOnCallAndResume() throws Exception {
        // Ringing and off-hook both hold the song paused, and only idle lets it play again;
        // pausedForCall is reset before every test, so no earlier call carries over.
        play(0);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertPlaying(song("01 Morning Light.mp3"));

        // A song paused before the call stays paused after it.
        deliver(new Intent(app, PlayMusicPauseMusicService.class));
        // The pause came from the user rather than the call, so returning to idle must not restart
        // the song.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
    }

    @Test
    public void shakeToChangeTrack() throws Exception {
        // The previous-song checkbox stays disabled until shaking is turned on, and the choice is
        // stored as text under shakeAction.
        PhoneShake screen = Robolectric.buildActivity(PhoneShake.class).setup().get();
        CheckBox previous = screen.findViewById(R.id.previousSongCheck);
        assertFalse(previous.isEnabled());
        ((CheckBox) screen.findViewById(R.id.shakeEnabledCheck)).performClick();
        assertEquals(1, prefs().getInt("shake", 0));
        assertTrue(previous.isEnabled());
        previous.performClick();
        assertEquals("Previous Song", prefs().getString("shakeAction", ""));
        // Choosing previous leaves next unchecked, so only one shake action is ever kept.
        assertFalse(((CheckBox) screen.findViewById(R.id.nextSongCheck)).isChecked());
        screen.findViewById(R.id.buttonsShakePlayer).performClick();
        SeekBar force = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1);
        // The default locale is changed only around this one progress change and restored in
        // finally, so later tests keep theirs; the value saved must still be 4.4.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // shows "4,4", with a decimal comma
        try {
            force.setProgress(24);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(4.4f, prefs().getFloat("forceVal", 0), 0);
        // Progress 21 saves a force of 4.0, and the label drops the fraction and shows just 4.
        force.setProgress(21);
        assertEquals(4.0f, prefs().getFloat("forceVal", 0), 0);
        assertEquals("4", screen.forceValueText.getText().toString());
        screen.findViewById(R.id.buttonsShakePlayer).performClick(); // opened again: the bar shows 4
        assertEquals(21, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1)).getProgress());

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before play(1), so it is already present when playback
        // begins.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        play(1);
        shake(sensors, accelerometer, 3); // under the force: nothing
        assertPlaying(song("02 Evening Tide.mp3"));
        shake(sensors, accelerometer, 6);
        // A push of 6 above gravity passes the force of 4, so the player goes back from Evening
        // Tide to Morning Light.
        assertPlaying(song("01 Morning Light.mp3"));
        MediaPlayerService.lastUpdate = System.currentTimeMillis(); // the detector reads the wall clock
        shake(sensors, accelerometer, 6); // within 2.5 s of the last: nothing
        assertPlaying(song("01 Morning Light.mp3"));

        ((CheckBox) screen.findViewById(R.id.shakeEnabledCheck)).performClick();
        // Turning shaking off saves 0 and leaves no sensor listener registered at all.
        assertEquals(0, prefs().getInt("shake", 1));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    // Levels set on the equalizer screen go both to preferences and to the live equalizer, and
    // must be applied again when the player starts the song anew.
    @Test
    public void equalizerLevelsSavedAndAppliedAtNextPlay() throws Exception {
        MusicPlayer player = play(1);
        player.findViewById(R.id.player_equalizer).performClick();
        // The screen is built from the intent the player started, so it receives the same extras a
        // real launch would carry.
        EqualizerBass screen = Robolectric.buildActivity(EqualizerBass.class, shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals("Evening Tide", EqualizerBass.songTitle.getText().toString());
        int bands = MediaPlayerService.equalizer.getNumberOfBands();
        assertTrue(bands > 0);
        // The last label being visible means there is a label for every band the equalizer
        // reports.
        assertEquals(View.VISIBLE, screen.bandLabels[bands - 1].getVisibility());

        assertEquals("910Hz", screen.bandLabels[2].getText().toString());

        screen.bandSeekBars[0].setProgress(75);
        // Progress 75 becomes level 750, so each step of the band bar is worth ten level units.
        assertEquals(750, prefs().getInt("slider0", -1));
        assertEquals(750, MediaPlayerService.equalizer.getBandLevel((short) 0));
        screen.bassSeekBar.setProgress(600);
        assertEquals(600, prefs().getInt("bass", -1));
        // The bass bar maps one to one: progress 600 gives a strength of 600.
        assertEquals(600, screen.bassBoost.getRoundedStrength());

        // Presets: one row each; choosing "Rock" sets and saves its band levels.
        android.view.ViewGroup presets = screen.findViewById(R.id.preset_layout);
        // Ten preset rows; Rock sits at index 9, and the view that gets clicked inside it has id
        // 9, the same number as its index.
        assertEquals(10, presets.getChildCount());
        View rock = presets.getChildAt(9);
        List<String> texts = new ArrayList<String>();
        Host.texts(rock, texts);
        assertTrue(texts.toString(), texts.contains("Rock"));
        rock.findViewById(9).performClick();
        assertEquals("Rock", prefs().getString("presetname", ""));
        assertEquals(300, prefs().getInt("slider1", -1));
        // The live level may differ from the saved 300 by up to 30.
        assertEquals(300, MediaPlayerService.equalizer.getBandLevel((short) 1), 30);
        // Band 0 is set back to 75 after the preset changed it, so the final check sees one level
        // set by hand and one set by the preset.
        screen.bandSeekBars[0].setProgress(75);

        // The visualizer draws what the player's session captures.
        shadowOf(screen.mVisualizer).triggerDataCapture();
        assertNotNull(ReflectionHelpers.getField(screen.mVisualizerView, "waveform"));

        // The screen's own play/pause, then the next play from the player applies the saved level.
        screen.findViewById(R.id.status_bar_play).performClick();
        assertFalse(MediaPlayerService.mediaPlayer.isPlaying());
        screen.findViewById(R.id.status_bar_play).performClick();
        assertTrue(MediaPlayerService.mediaPlayer.isPlaying());
        // Pausing and then playing from the player starts playback anew, and that is when the
        // saved levels are expected back on the equalizer.
        MusicPlayer.playPauseButton.performClick();
        runServices();
        MusicPlayer.playPauseButton.performClick();
        runServices();
        assertPlaying(song("02 Evening Tide.mp3"));
        assertEquals(750, MediaPlayerService.equalizer.getBandLevel((short) 0));
        assertEquals(300, MediaPlayerService.equalizer.getBandLevel((short) 1));
    }

    /** The text a notification shows in the view of that id. */
    private String text(Notification shown, int id) {
        // Only the small content view is inflated, into a fresh FrameLayout, so every read sees a
        // new copy.
        View view = shown.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the button of that id in the notification views, then runs what it started. */
    private void click(android.widget.RemoteViews views, int id) throws Exception {
        // Applying the remote views builds real views whose click handlers act as the status bar's
        // would, and a new copy is made for each click.
        views.apply(app, new FrameLayout(app)).findViewById(id).performClick();
        // The looper is idled first so that broadcasts sent by the click are delivered before the
        // services run.
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        Host.settle();
    }

    /** The drawable resource the image view of that id shows. */
    private static int drawn(View root, int id) {
        // getCreatedFromResId tells which resource the drawable was made from, so no image
        // comparison is needed.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A media key pressed and released, broadcast as Android does, then what it started run. */
    private void mediaKey(int code) throws Exception {
        press(code);
        runServices();
        Host.settle();
    }

    // Sends a down and then an up event, as a real key press does; services are not run here, so
    // two quick presses both arrive before anything they start is handled.
    private void press(int code) {
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title the lock screen's remote control client was last given. */
    private static String lockScreenTitle() {
        // The title is read from the client's private mMetadata bundle, whose keys are the
        // metadata key numbers written as strings.
        android.os.Bundle metadata = ReflectionHelpers.getField(LockScreenActivity.remoteControlClient, "mMetadata");
        return metadata.getString(String.valueOf(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE));
    }

    /** One accelerometer reading that much (m/s^2) above gravity, then what it started run. */
    private void shake(SensorManager sensors, Sensor accelerometer, float above) throws Exception {
        // Only the y axis is set, to gravity plus the extra amount, so the reading exceeds gravity
        // by exactly that amount.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] { 0, SensorManager.GRAVITY_EARTH + above, 0 }).setTimestamp(1).build());
        runServices();
        Host.settle();
    }
}
