/*
 * Robolectric tests of the text flow: the type screen collects text, and the editor shows it with
 * colour swatches, a random colour option, font thumbnails, a size bar and save. Text travels
 * between the two screens through the static SharedText.text, which the editor helper sets
 * directly before building the editor. letterColours reads each letter's colour back from the
 * preview's ForegroundColorSpans, so the colour assertions compare opaque RGB values.
 */
package com.nortalia.focusnfilters.fingetipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    /**
     * Reaches the type screen as a user does: launcher, then the Type entry.
     */
    private static TextinputView typeScreen() {
        LauncherActivity launcher = Screens.launch();
        Screens.tap(launcher, "Type");
        return Screens.next(launcher, TextinputView.class);
    }

    private static TextView editor(String text) {
        // The editor reads its text from SharedText.text, so this must be set before the activity
        // is built.
        SharedText.text = text;
        return Robolectric.buildActivity(TextView.class).setup().get();
    }

    /** The colour of each letter of the preview, from its spans. */
    private static int[] letterColours(TextView editor) {
        // The preview's text is expected to be styled with spans, not plain text.
        Spanned text = (Spanned) ((TextView_v) editor.findViewById(R.id.mMainText)).getText();
        int[] colours = new int[text.length()];
        for (int i = 0; i < text.length(); i++) {
            // The first ForegroundColorSpan on each letter. OR-ing in 0xFF000000 forces full
            // alpha, so 0x00FF0000 becomes 0xFFFF0000, which is what Color.parseColor gives for
            // "#FF0000". A letter without a span throws.
            colours[i] = text.getSpans(i, i + 1, ForegroundColorSpan.class)[0].getForegroundColor() | 0xFF000000;
        }
        return colours;
    }

    @Test
    public void typedTextOpensTheEditorWithIt() {
        TextinputView type = typeScreen();
        ((EditText) type.findViewById(R.id.user_name)).setText("Hello");

        Screens.tap(type, "Create");

        // Create stores the typed text in SharedText before starting the editor.
        assertEquals("Hello", SharedText.text);
        TextView editor = Screens.next(type, TextView.class);
        assertEquals("Hello", ((android.widget.TextView) editor.findViewById(R.id.title)).getText().toString());
        assertEquals("Hello", ((TextView_v) editor.findViewById(R.id.mMainText)).getText().toString());
    }

    @Test
    public void emptyTextShowsToastAndOpensNothing() {
        TextinputView type = typeScreen();

        Screens.tap(type, "Create");

        assertEquals("Enter Text..  !", ShadowToast.getTextOfLatestToast());
        // Empty text only shows the toast; no activity is started.
        assertNull(shadowOf(type).getNextStartedActivity());
    }

    @Test
    public void backLeadsFromEditorToTypeScreenToLauncher() {
        TextView editor = editor("Hi");
        editor.findViewById(R.id.back).performClick();
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextinputView.class.getName(), back.getComponent().getClassName());
        // The editor's back intent goes to the type screen with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Builds the type screen from that back intent to follow the chain one more step.
        TextinputView type = Robolectric.buildActivity(TextinputView.class, back).setup().get();
        type.findViewById(R.id.back).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swatchColoursEveryLetterAndRandomUsesThePalette() {
        TextView editor = editor("Hello");
        LinearLayout swatches = editor.findViewById(R.id.adColorView);
        assertEquals(editor.colorHexes.length, swatches.getChildCount());

        swatches.getChildAt(20).performClick();
        int[] expected = new int[5];
        // All five letters of "Hello" must take swatch 20's colour.
        Arrays.fill(expected, Color.parseColor(editor.colorHexes[20]));
        assertTrue(Arrays.equals(expected, letterColours(editor)));

        Screens.tap(editor, "Random");
        // Random recolours the letters but must keep the text unchanged.
        assertEquals("Hello", ((TextView_v) editor.findViewById(R.id.mMainText)).getText().toString());
        List<String> palette = Arrays.asList(editor.colorHexes);
        for (int colour : letterColours(editor)) {
            // Masks the alpha and formats as # plus six upper-case hex digits, so it matches only
            // palette entries written that way.
            assertTrue(palette.contains(String.format("#%06X", colour & 0xFFFFFF)));
        }
    }

    @Test
    public void swatchOnASpaceThatHtmlDropsKeepsTheEditorOpen() {
        TextView editor = editor(" ");
        LinearLayout swatches = editor.findViewById(R.id.adColorView);

        // Clicked twice: the second click recolours a preview whose lone space was already
        // dropped, and the editor must stay open.
        swatches.getChildAt(3).performClick();
        swatches.getChildAt(3).performClick();

        // The HTML round trip leaves the preview empty.
        assertEquals("", ((TextView_v) editor.findViewById(R.id.mMainText)).getText().toString());
    }

    @Test
    public void thumbnailsSetTheirOwnFontAndTheBarSetsTheSize() {
        TextView editor = editor("Hello");
        TextView_v preview = editor.findViewById(R.id.mMainText);
        TextView_v thumb2 = editor.findViewById(R.id.mThoumbText2);
        TextView_v thumb31 = editor.findViewById(R.id.mThoumbText31);
        // The two thumbnails start with different typefaces, so copying one onto the preview can
        // be told apart from the other.
        assertNotSame(thumb2.getTypeface(), thumb31.getTypeface());

        thumb2.performClick();
        assertSame(thumb2.getTypeface(), preview.getTypeface());
        thumb31.performClick();
        assertSame(thumb31.getTypeface(), preview.getTypeface());

        ((SeekBar) editor.findViewById(R.id.TextSizeSeek)).setProgress(30);
        // Progress 30 is read as 30 sp, converted here to pixels with the editor's display
        // metrics.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, editor.getResources().getDisplayMetrics());
        assertEquals(px, preview.getTextSize(), 0.01);
    }

    @Test
    public void saveWritesThePreviewAreaAsJpeg() {
        TextView editor = editor("Hello");

        Screens.tap(editor, "Save");

        File[] saved = Screens.savedImages();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG has exactly mainLay's width and height, so the saved image is a capture
        // of that layout.
        assertEquals(editor.findViewById(R.id.mainLay).getWidth(), image.getWidth());
        assertEquals(editor.findViewById(R.id.mainLay).getHeight(), image.getHeight());
        assertEquals("Image saved into the Gallery", ShadowToast.getTextOfLatestToast());
    }
}
