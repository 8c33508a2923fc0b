/*
 * Robolectric tests of the launcher screen as started from the manifest's MAIN intent. The tests
 * check the banner ad, the three entry buttons and the screens they open, and the app signature
 * digest stored in StringDecryptor.appSignature. They also check that back hands over to the exit
 * screen and finishes the launcher. Two tests edit the package's signatures before launch, to
 * drive the digest and its failure case.
 */
package com.nortalia.focusnfilters.fingetipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startsFromMainIntentWithEntriesBannerAndSignature() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The hex string "0a0b0c" is the signature bytes 10, 11, 12, which the next assertion
        // hashes.
        info.signatures = new Signature[]{new Signature("0a0b0c")};

        LauncherActivity launcher = Screens.launch();

        LinearLayout adView = launcher.findViewById(R.id.adView);
        assertTrue(adView.getChildAt(0) instanceof AdView);
        // Base64 of the MD5 of those bytes. trim() drops the trailing newline that Base64.DEFAULT
        // adds.
        String expected = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(new byte[]{10, 11, 12}), Base64.DEFAULT).trim();
        assertEquals(expected, StringDecryptor.appSignature);
        // screens[i] is the activity that tapping entries[i] must start.
        Class<?>[] screens = {DrawView.class, MainActivity.class, TextinputView.class};
        String[] entries = {"Draw", "Search", "Type"};
        for (int i = 0; i < entries.length; i++) {
            Screens.tap(launcher, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void signatureIsEmptyWhenTheLookupFails() {
        // Seeding a non-empty value shows the launch really resets it.
        StringDecryptor.appSignature = "earlier";
        // Null signatures make the lookup fail, which must leave an empty string.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = null;

        Screens.launch();

        assertEquals("", StringDecryptor.appSignature);
    }

    @Test
    public void backOpensExitScreenAndFinishes() {
        LauncherActivity launcher = Screens.launch();

        launcher.onBackPressed();

        Intent exit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The launcher finishes itself after starting the exit screen.
        assertTrue(launcher.isFinishing());
    }
}
