/*
 * The ring menu (CircleLay with its CircleLayout) and leaving the app with Back: the
 * two-press exit and the rate/later/exit dialog with its counters in the prefs "mp3Player".
 * The ring is drawn for real (native graphics), as its taps are told apart by the colour drawn.
 */
package com.quarolor.music.player;

import static com.quarolor.music.player.LibraryDataJobsTest.library;
import static com.quarolor.music.player.LibraryDataJobsTest.main;
import static com.quarolor.music.player.PlaybackHost.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.time.Duration;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ring is checked through taps and the intents they start. The exit flow is checked through
 * Back key presses and the counters the dialog buttons leave in the prefs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellJobsTest {

    /**
     * The store link that both the rate segment and the rate button must open.
     */
    static final String MARKET = "market://details?id=com.quarolor.music.player";

    @Before
    public void songs() throws Exception {
        // Each test starts with songs in the external Music folder, so the main screen opens with
        // a library.
        library(new File(Environment.getExternalStorageDirectory(), "Music"));
    }

    @Test
    public void ringMenuOpensEachPage() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.songsLayout).performClick(); // main menu row
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleLay.class.getName(), open.getComponent().getClassName());
        CircleLay ring = Robolectric.buildActivity(CircleLay.class, open).setup().get();
        // The ring view is found by walking the window's view tree, as the test holds no id for
        // it.
        CircleLayout circle = find(ring.getWindow().getDecorView());
        // Segment i is drawn with labels[i]: each label names what its segment opens, in the order below.
        assertArrayEquals(new String[] { "ABOUT", "RATE", "SHARE", "HELP", "SHAKE", "FEEDBACK" },
                (String[]) ReflectionHelpers.getField(circle, "labels"));

        assertEquals(AboutPage.class.getName(), tap(ring, circle, 0).getComponent().getClassName());
        Intent rate = tap(ring, circle, 1);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(MARKET), rate.getData());
        // With activity checks on, a start that nothing can handle throws. The tap must catch this
        // and start nothing.
        shadowOf(ring.getApplication()).checkActivities(true); // no app store: the tap opens nothing
        assertEquals(null, tap(ring, circle, 1));
        shadowOf(ring.getApplication()).checkActivities(false);
        // Share goes through a chooser, so the intent inside it is unwrapped before it is checked.
        Intent share = chosen(tap(ring, circle, 2));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quarolor.music.player",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(null, tap(ring, circle, 3)); // help opens in a dialog
        WebView help = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.aboutplayer);
        assertEquals("file:///android_asset/aboutplayer.html", shadowOf(help).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PhoneShake.class.getName(), tap(ring, circle, 4).getComponent().getClassName());
        // Feedback also goes through a chooser, with a mailto intent carrying the subject line.
        Intent mail = chosen(tap(ring, circle, 5));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@player.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback Ring Mp3 Player", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        ring.findViewById(R.id.Close).performClick();
        assertTrue(ring.isFinishing());
    }

    @Test
    public void aboutPageClosesOnTapAndHelpPageExists() throws Exception {
        // A tap anywhere on the about layout closes the page. The asset read proves the help page
        // the ring loads is shipped.
        AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
        about.findViewById(R.id.aboutLayout).performClick();
        assertTrue(about.isFinishing());
        assertTrue(about.getAssets().open("aboutplayer.html").read() >= 0); // the help page the ring loads
    }

    @Test
    public void firstBackOffersDialog_laterThenTwoPressExit() throws Exception {
        MainActivity main = main();
        // The first Back ever shows the dialog instead of leaving. Later then closes the app and
        // records enter1, later and laterclick once each.
        back(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.btn_later).performClick();
        assertTrue(main.isFinishing());
        assertEquals("enter1=1 later=1 laterclick=1", counters("enter1", "later", "laterclick"));

        MainActivity again = main();
        // On the next launch the first Back only warns with a toast and the second leaves. No new
        // dialog appears, and enter1 counts this second exit.
        back(again);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == dialog); // no dialog this time
        back(again);
        assertTrue(again.isFinishing());
        assertEquals("enter1=2", counters("enter1"));

        MainActivity slow = main();
        back(slow);
        // Five seconds pass between the presses, so the second press counts as a first press and a
        // third is needed to leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the first press expires
        back(slow);
        assertFalse(slow.isFinishing());
        back(slow);
        assertTrue(slow.isFinishing());
    }

    @Test
    public void rateOpensStoreAndEndsTheDialog() throws Exception {
        MainActivity main = main();
        back(main);
        // Rate opens the store and closes the app. The counter rate=1 then keeps the dialog away
        // for good.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(MARKET), store.getData());
        assertTrue(main.isFinishing());
        assertEquals("rate=1", counters("rate"));

        // enter1 is set to 8, the value at which the dialog would show again. It must stay hidden
        // once rated, so two presses leave.
        prefs().edit().putInt("enter1", 8).commit(); // would be the dialog's turn, but rated
        Dialog old = ShadowDialog.getLatestDialog();
        MainActivity again = main();
        back(again);
        assertTrue(ShadowDialog.getLatestDialog() == old);
        back(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void dialogReturnsEveryEighthExit() throws Exception {
        // The controller is kept so the same activity can pause and resume between exits, which
        // resets its press count.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        MainActivity main = controller.get();
        back(main);
        Dialog first = ShadowDialog.getLatestDialog();
        // Exit counts one exit and a backclick but no laterclick, which starts the cycle of eight
        // exits.
        first.findViewById(R.id.btn_exit).performClick();
        assertEquals("enter1=1 backclick=1 laterclick=0", counters("enter1", "backclick", "laterclick"));
        // Seven more two-press exits raise enter1 from 1 to 8, and none of them shows a dialog.
        for (int exits = 1; exits < 8; exits++) {
            controller.pause().resume(); // back on the screen: the press count starts over
            back(main);
            back(main);
            assertTrue(ShadowDialog.getLatestDialog() == first);
        }
        assertEquals("enter1=8", counters("enter1"));
        controller.pause().resume();
        back(main);
        // At 8 the dialog shows again and enter1 resets to 0. Cancelling the dialog counts that
        // exit, bringing it to 1.
        Dialog eighth = ShadowDialog.getLatestDialog();
        assertTrue(eighth != first && eighth.isShowing());
        assertEquals("enter1=0", counters("enter1"));
        eighth.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("enter1=1", counters("enter1"));
    }

    // ----

    static void back(MainActivity main) {
        // Both the down and the up event are sent, so a press counts whichever of the two the
        // screen acts on.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The pairs are joined with single spaces as key=value, and a missing key reads as 0. This
     * gives strings like "enter1=1 later=1" to compare in one assert.
     */
    static String counters(String... keys) {
        StringBuilder s = new StringBuilder();
        for (String key : keys)
            s.append(s.length() == 0 ? "" : " ").append(key).append('=').append(prefs().getInt(key, 0));
        return s.toString();
    }

    /**
     * A depth-first search that returns the first CircleLayout found, or null if the tree has
     * none.
     */
    static CircleLayout find(View view) {
        if (view instanceof CircleLayout)
            return (CircleLayout) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CircleLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Touches segment i of the ring on its fill, beyond its icon (segment 0 at twelve o'clock,
     * then clockwise, each 60 degrees), and returns the activity it started, if any.
     */
    static Intent tap(CircleLay ring, CircleLayout circle, int i) {
        // Starts are cleared first, so a tap that starts nothing returns null rather than an
        // earlier intent.
        shadowOf(ring).clearNextStartedActivities();
        // The ring's radius is taken as 9/20 of the screen width. For a 360 px wide screen that is
        // 162 px, and the tap lands at 85 % of it, about 138 px out, clear of the icon.
        int radius = ring.getResources().getDisplayMetrics().widthPixels * 9 / 20;
        // Segment i's middle lies at i*60 - 60 degrees, measured from three o'clock and turning
        // clockwise, since screen y grows downward. For i = 0 that is -60 degrees, halfway between
        // twelve and two o'clock, and for i = 3 it is 120 degrees, lower left.
        double angle = Math.toRadians(i * 60 - 60);
        float x = (float) (circle.getWidth() / 2 + 0.85 * radius * Math.cos(angle));
        float y = (float) (circle.getHeight() / 2 + 0.85 * radius * Math.sin(angle));
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the highlight fades
        return shadowOf(ring).getNextStartedActivity();
    }

    static Intent chosen(Intent chooser) {
        // A share or feedback tap must start a chooser, and the intent it offers is returned for
        // checking.
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
