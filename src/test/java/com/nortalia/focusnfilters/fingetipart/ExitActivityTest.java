package com.nortalia.focusnfilters.fingetipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import stubs.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Rule
    public final ExternalResource imageServer = Screens.imageServer();

    /** The exit screen as the app reaches it: back on the launcher. */
    private static ExitActivity exitScreen() {
        LauncherActivity launcher = Screens.launch();
        // Back on the launcher starts ExitActivity; next() then builds that recorded intent.
        launcher.onBackPressed();
        return Screens.next(launcher, ExitActivity.class);
    }

    @Test
    public void onlineShowsSixAppsFromTheSeventhAndOpensTheirStorePage() {
        ExitActivity exit = exitScreen();
        GridView grid = exit.findViewById(R.id.adGrid);
        // Six cells: the grid shows the 7th through 12th apps of the list, so cell i shows "App "
        // + (i + 7).
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals("App " + (i + 7), ((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.grid_text)).getText().toString());
        }
        // Passes cell 0's view back in as the recycled view for position 5. The adapter must
        // re-bind it to "App 12" instead of keeping "App 7".
        View recycled = grid.getAdapter().getView(5, grid.getChildAt(0), grid);
        assertEquals("App 12", ((android.widget.TextView) recycled.findViewById(R.id.grid_text)).getText().toString());
        assertEquals(View.GONE, exit.findViewById(R.id.nointernet).getVisibility());
        // The native ad container holds exactly one child.
        assertEquals(1, ((LinearLayout) exit.findViewById(R.id.native_ad_container)).getChildCount());

        // The first cell opens the market page for app 7's package.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.app7", store.getDataString());

        // With no market app the web store page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only this exact web URL gets a resolving activity. With checkActivities on, the
        // unresolvable market intent fails, which forces the fallback.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app8"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(exit.getPackageManager()).addResolveInfoForIntent(web, browser);
        // The second cell, app 8, must end up opening the web URL.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(web.getDataString(), shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsThatCouldNotBeReadAtStartAreReadAgain() throws Exception {
        // The server is down during launch, so the startup load produces an empty list.
        ImageServer.stop();
        LauncherActivity launcher = Screens.launch();
        // getApps waits on the startup load, sees it empty, reloads while the server is still
        // down, and gets empty again.
        assertTrue(AppItem.getApps().isEmpty());
        ImageServer.start();

        // With the server back, the exit screen's read of the list gets six apps, because the
        // empty result is read again.
        launcher.onBackPressed();
        ExitActivity exit = Screens.next(launcher, ExitActivity.class);

        assertEquals(6, ((GridView) exit.findViewById(R.id.adGrid)).getChildCount());
    }

    @Test
    public void offlineShowsTheNoInternetViewAndNoGrid() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ExitActivity exit = exitScreen();

        assertEquals(View.VISIBLE, exit.findViewById(R.id.nointernet).getVisibility());
        // Offline, the grid never receives an adapter.
        assertNull(((GridView) exit.findViewById(R.id.adGrid)).getAdapter());
    }

    @Test
    public void nextOpensTheLauncherAndExitEndsTheProcess() {
        ExitActivity exit = exitScreen();
        Screens.tap(exit, "Next");
        assertEquals(LauncherActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        SecurityManager before = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException that carries the
        // status. This way the test survives the exit call and can check that the status is 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // goExit is the button handler; it is called here with a null view.
            exit.goExit(null);
            fail("the process goes on");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restores the earlier manager even if the assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(before);
        }
        // Besides System.exit, the shadow records that the process was killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deniedStoragePermissionIsAskedAgain() {
        ExitActivity exit = exitScreen();
        // The first showing requests storage permission with request code 112.
        assertEquals(112, shadowOf(exit).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Clears the framework's pending-request flag, so the repeat request made on denial is not
        // dropped as a duplicate.
        ReflectionHelpers.setField(exit, "mHasCurrentPermissionsRequest", false);
        exit.onRequestPermissionsResult(112, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(storage[0], shadowOf(exit).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(exit).grantPermissions(storage);
        // Once the permission is granted, a new exit screen asks for nothing, and a granted result
        // asks again for nothing.
        ExitActivity granted = exitScreen();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        granted.onRequestPermissionsResult(112, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
