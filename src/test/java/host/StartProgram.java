/*
 * The start: runs the program under Robolectric as Android would start it, and is the test of the app's start.
 *   mvn -B test -Dtest=StartProgram [-Dmusic.dir=/some/folder]
 * The host's part comes first, as on a device before the app runs: the media store stand-in is
 * registered under the authority "media" and filled from the folder (default: target/music, written
 * by TestSongs), and Robolectric's MediaPlayer learns each file's length. Then the manifest's
 * launcher activity, Splash, is built; the ad stand-in's failed load (posted on the main looper)
 * makes it start the next activity, which is built from the intent Splash sent. The program's
 * background loaders (AsyncTask) run on their own threads; the main looper is run until all is
 * quiet. What the screen shows is printed (visible texts, list rows) and drawn to target/screen.png.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quarolor.music.player.MainActivity;
import com.quarolor.music.player.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes decor.draw produce real pixels for screen.png. ShadowImagesMedia
 * applies to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowImagesMedia.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        String given = System.getProperty("music.dir");
        // An unset or empty music.dir rewrites the default songs into target/music on every run. A
        // given folder is read as it is, and nothing is written into it.
        File dir = given != null && !given.isEmpty() ? new File(given) : TestSongs.defaultFolder(new File("target/music"));
        Host.songs(dir);

        Robolectric.buildActivity(Splash.class).setup();
        // Splash starts its next activity only once the posted failure has run, so asking for the
        // started intent before this settle would find none.
        Host.settle();
        // The returned intent is taken off the queue; a second call would give the next one or
        // null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("Splash started no activity", next);
        // The class named in the intent is built with that intent, so the new activity's
        // getIntent() is what Splash sent. A class that is not an Activity fails in asSubclass.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        Host.settle();

        View decor = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + ", songs from " + dir.getAbsolutePath());
        List<AbsListView> lists = new ArrayList<AbsListView>();
        print(decor, lists);
        // createBitmap needs a laid-out decor: a width or height of 0 throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + png.getAbsolutePath());

        // The main screen lists the folder's songs.
        assertEquals(MainActivity.class, screen.getClass());
        List<String> titles = new ArrayList<String>();
        // The expected titles come from the provider registered for MediaStore, not from the
        // screen.
        Cursor c = screen.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title" }, null, null, null);
        while (c.moveToNext())
            titles.add(c.getString(0));
        c.close();
        AbsListView songs = null;
        // Only lists that print reached (shown and visible) are candidates, and the first whose
        // adapter count equals the number of titles is taken; with 5 titles, that is a list of 5
        // rows.
        for (AbsListView list : lists)
            if (songs == null && list.getAdapter() != null && list.getAdapter().getCount() == titles.size())
                songs = list;
        assertNotNull("no list on screen holds the " + titles.size() + " songs", songs);
        // An empty title list passes with no rows; otherwise at least one row must be laid out.
        assertTrue("the song list shows no rows", titles.isEmpty() || songs.getChildCount() > 0);
        // Only laid-out children are checked, not every adapter item, so rows scrolled out of view
        // go unchecked.
        for (int i = 0; i < songs.getChildCount(); i++) {
            List<String> row = new ArrayList<String>();
            Host.texts(songs.getChildAt(i), row);
            // retainAll keeps just the texts equal to a title, so a row passes when any one of its
            // texts matches a title exactly.
            row.retainAll(titles);
            assertTrue("row " + i + " shows no song title", !row.isEmpty());
        }
    }

    /** Prints the texts of the views a person sees, one line a text, each list row on one line. */
    private static void print(View view, List<AbsListView> lists) {
        // isShown needs the view and every ancestor visible, and getGlobalVisibleRect is false for
        // a view clipped away entirely. Either case skips the whole subtree, lists in it included.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        // Tested before ViewGroup because an AbsListView is one; its children are printed as rows
        // instead of being walked.
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            lists.add(list);
            System.out.println("[list: " + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " rows]");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<String>();
                Host.texts(list.getChildAt(i), row);
                System.out.println("  - " + String.join(" | ", row));
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0)
                System.out.println(text);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), lists);
        }
    }
}
