package com.nortalia.focusnfilters.fingetipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.williamww.silkysignature.views.SignaturePad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class DrawViewTest {

    /** A finger stroke across the pad, from left to right at the given height. */
    private static void stroke(DrawView draw, float y) {
        // Events go to the pad itself, not the activity, so they reach SignaturePad's touch
        // handling directly.
        SignaturePad pad = draw.findViewById(R.id.signature_pad);
        long time = SystemClock.uptimeMillis();
        // The stroke goes down at x=20, moves to x=40, 60, …, 200 (nine moves, each timestamped x
        // ms after the start), and lifts at x=200 at +220 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 200; x += 20) {
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, 200, y, 0));
    }

    private static DrawView open() {
        // setup() runs the activity through create, start and resume, so its views exist and are
        // laid out.
        return Robolectric.buildActivity(DrawView.class).setup().get();
    }

    @Test
    public void strokeThenSaveWritesJpegIntoGallery() {
        LauncherActivity launcher = Screens.launch();
        Screens.tap(launcher, "Draw");
        DrawView draw = Screens.next(launcher, DrawView.class);
        // Save starts disabled and only turns on once something has been drawn.
        assertFalse(draw.findViewById(R.id.save_button).isEnabled());

        stroke(draw, 100);
        draw.findViewById(R.id.save_button).performClick();

        File[] saved = Screens.savedImages();
        assertEquals(1, saved.length);
        // The saved file must be named Image-<digits>.jpg and decode as an image.
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertEquals("Image saved into the Gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveKeepsEveryEarlierImageWhenTheRandomNameIsTaken() throws Exception {
        // Fills Image-0 to Image-9999 with one-byte files in the gallery folder, so every such
        // name is already taken.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FocusNfilter");
        folder.mkdirs();
        for (int n = 0; n < 10000; n++) {
            Files.write(new File(folder, "Image-" + n + ".jpg").toPath(), new byte[]{1});
        }
        DrawView draw = open();
        stroke(draw, 100);

        draw.findViewById(R.id.save_button).performClick();

        // The save must add a file instead of replacing one: 10000 pre-made files plus the new one
        // gives 10001.
        assertEquals(10001, Screens.savedImages().length);
        for (int n = 0; n < 10000; n++) {
            // A one-byte length proves none of the earlier files was overwritten.
            assertEquals(1, new File(folder, "Image-" + n + ".jpg").length());
        }
        // The new drawing is expected under the first free name, 10000.
        assertNotNull(BitmapFactory.decodeFile(new File(folder, "Image-10000.jpg").getPath()));
    }

    @Test
    public void swatchColoursTheNextStroke() {
        DrawView draw = open();
        LinearLayout palette = draw.findViewById(R.id.adColorView);
        // Exactly one swatch view per palette entry, in palette order.
        assertEquals(draw.colorPalette.length, palette.getChildCount());

        palette.getChildAt(30).performClick();
        stroke(draw, 100);

        Bitmap drawing = ((SignaturePad) draw.findViewById(R.id.signature_pad)).getSignatureBitmap();
        int red = Color.parseColor(draw.colorPalette[30]);
        boolean found = false;
        // Scans row y=100, where the stroke ran, from x=20 to 200, and stops at the first pixel of
        // the chosen colour.
        for (int x = 20; x <= 200 && !found; x++) {
            found = drawing.getPixel(x, 100) == red;
        }
        assertTrue(found);
    }

    @Test
    public void clearEmptiesThePadAndDisablesSaveAndClear() {
        DrawView draw = open();
        stroke(draw, 100);
        assertTrue(draw.findViewById(R.id.clear_button).isEnabled());

        draw.findViewById(R.id.clear_button).performClick();

        assertTrue(((SignaturePad) draw.findViewById(R.id.signature_pad)).isEmpty());
        assertFalse(draw.findViewById(R.id.clear_button).isEnabled());
        assertFalse(draw.findViewById(R.id.save_button).isEnabled());
    }

    @Test
    public void shareSendsTheDrawingThroughAChooser() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        DrawView draw = open();
        stroke(draw, 100);

        Screens.tap(draw, "Share");

        Intent chooser = shadowOf(draw).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", image.getAuthority());
    }

    /** A media store that cannot take the picture, as on a device without storage permission. */
    public static class RefusingMediaStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void shareThatTheMediaStoreRefusesSaysSo() {
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        DrawView draw = open();
        stroke(draw, 100);

        Screens.tap(draw, "Share");

        // With no URI, no chooser starts and only the toast appears.
        assertNull(shadowOf(draw).getNextStartedActivity());
        assertEquals("Unable to share the Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheLauncher() {
        DrawView draw = open();

        draw.findViewById(R.id.back).performClick();

        Intent home = shadowOf(draw).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        // The back intent must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
