package com.nortalia.focusnfilters.fingetipart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.ImageServer;

/**
 * Test helpers: tap what a user taps, start the screen the app asked for, wait for background work.
 */
final class Screens {
    /**
     * No instances; all helpers are static.
     */
    private Screens() {
    }

    /** Runs the image server stand-in around each test, with a fresh Glide (it keeps one a process). */
    static ExternalResource imageServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                // Clears Glide's static singleton through reflection, so the next Glide.with
                // builds a new one for this test.
                Field glide = Glide.class.getDeclaredField("glide");
                glide.setAccessible(true);
                glide.set(null, null);
                ImageServer.start();
            }

            @Override
            protected void after() {
                ImageServer.stop();
            }
        };
    }

    /** Idles the main looper until the condition holds, while AsyncTask and Glide work go on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds with an AssertionError instead of hanging the run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs tasks posted to the main thread, such as onPostExecute and Glide callbacks. The
            // short sleep lets background threads make progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Taps the view that shows this text, e.g. a button bound by android:onClick. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked; no match throws IndexOutOfBoundsException.
        found.get(0).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as a user does: the manifest's MAIN intent, which opens LauncherActivity. */
    static LauncherActivity launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launch intent does not point at LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
    }

    /** Starts the screen that the activity started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started intent is for a different activity. A null intent (nothing
        // started) throws NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets work posted during setup run, such as onPostExecute of loads done synchronously.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** The JPEGs saved into Pictures/FocusNfilter. */
    static File[] savedImages() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FocusNfilter").listFiles();
        // listFiles returns null when the folder does not exist yet; that counts as no saved
        // images.
        return files == null ? new File[0] : files;
    }
}
