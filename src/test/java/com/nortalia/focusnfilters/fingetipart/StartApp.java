package com.nortalia.focusnfilters.fingetipart;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stubs.ImageServer;
import stubs.MediaStoreProvider;

/**
 * Starts the app in Robolectric, its host here (the README's start command; not one of the tests):
 * the image server stand-in, the media store stand-in, then the launcher through the manifest's
 * MAIN intent. Writes a PNG screenshot of the screen and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ImageServer.start();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        LauncherActivity launcher = Screens.launch();
        // Runs posted main-thread work so the screen is complete before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = launcher.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory of the test run.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        ImageServer.stop();
    }
}
