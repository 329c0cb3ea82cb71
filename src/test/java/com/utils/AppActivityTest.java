/*
 * Starts the launcher activity once and checks what onCreate and onResume set up: a working toast
 * helper, the storage permission request, and one registered images observer. Log output goes to
 * standard output while the test runs.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: README's start command runs this test, which prints the app's log. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherActivityStartsHelperAndSharePlugin() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        Helper.toast("started");
        // The toast is shown only after the main looper is idled, so the assertion below sees it.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("started", ShadowToast.getTextOfLatestToast());
        // Only the first requested permission is checked here.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.READ_EXTERNAL_STORAGE));
        // After setup has resumed the activity, exactly one observer watches the images URI.
        assertEquals(1, shadowOf(activity.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        ShadowLog.stream = null;
    }
}
