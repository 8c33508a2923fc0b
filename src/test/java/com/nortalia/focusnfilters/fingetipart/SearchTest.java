package com.nortalia.focusnfilters.fingetipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.ImageServer;
import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final ExternalResource imageServer = Screens.imageServer();

    private static FullImage openRed() throws InterruptedException {
        // Name and Image are the extras FullImage reads; Image is a path on the image server.
        Intent open = new Intent().putExtra("Name", "Red").putExtra("Image", "pictures/red.png");
        FullImage full = Robolectric.buildActivity(FullImage.class, open).setup().get();
        // The progress dialog closes when the picture load ends, successfully or not.
        Screens.waitFor(() -> !full.progressDialog.isShowing());
        return full;
    }

    @Test
    public void gridShowsServerPicturesAndOpensOne() throws Exception {
        LauncherActivity launcher = Screens.launch();
        Screens.tap(launcher, "Search");
        MainActivity search = Screens.next(launcher, MainActivity.class);
        GridView grid = search.findViewById(R.id.grid);
        // The list has four entries, so the grid is ready once the adapter is set and four cells
        // are laid out.
        Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);

        String[] names = {"Red", "Green", "Blue", "Orange"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.nameTxt)).getText().toString());
        }
        ImageView thumb = grid.getChildAt(2).findViewById(R.id.nameImg);
        // Glide loads thumbnails in the background, so the drawable appears only after some looper
        // turns.
        Screens.waitFor(() -> thumb.getDrawable() != null);

        // The click target is the cell's main_lay, not the grid item itself.
        grid.getChildAt(2).findViewById(R.id.main_lay).performClick();
        Intent full = shadowOf(search).getNextStartedActivity();
        assertEquals(FullImage.class.getName(), full.getComponent().getClassName());
        assertEquals("Blue", full.getStringExtra("Name"));
        assertEquals("pictures/blue.png", full.getStringExtra("Image"));
    }

    @Test
    public void fullImageShowsDownloadsSharesAndGoesBack() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        FullImage full = openRed();
        assertEquals("Red", ((android.widget.TextView) full.findViewById(R.id.title)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Glide decodes to RGB 565, so the red of #D32F2F comes back within a few steps.
        assertEquals(0xD3, Color.red(shown.getPixel(10, 10)), 8);

        full.findViewById(R.id.download).performClick();
        Screens.waitFor(() -> !full.progressDialog.isShowing());
        assertEquals("Image saved into the Gallery", ShadowToast.getTextOfLatestToast());
        File[] saved = Screens.savedImages();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG keeps the server picture's width of 320.
        assertEquals(320, jpeg.getWidth());
        assertEquals(0xD3, Color.red(jpeg.getPixel(160, 120)), 8);

        full.findViewById(R.id.share).performClick();
        // Sharing starts a chooser, whose EXTRA_INTENT holds the real share intent.
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        full.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareBeforeThePictureHasLoadedSaysSo() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // This path's picture never loads, so share has nothing to send.
        Intent open = new Intent().putExtra("Name", "Gone").putExtra("Image", "pictures/gone.png");
        FullImage full = Robolectric.buildActivity(FullImage.class, open).setup().get();
        Screens.waitFor(() -> !full.progressDialog.isShowing());

        full.findViewById(R.id.share).performClick();

        assertNull(shadowOf(full).getNextStartedActivity());
        assertEquals("Unable to share the Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFromAStoppedServerShowsTheError() throws Exception {
        FullImage full = openRed();
        // Stopped after the picture is shown, so only the download request fails.
        ImageServer.stop();
        try {
            full.findViewById(R.id.download).performClick();
            Screens.waitFor(() -> !full.progressDialog.isShowing());
            assertEquals("Unable to store the Image", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted so the rule's own stop in after() still finds a running server.
            ImageServer.start();
        }
    }
}
