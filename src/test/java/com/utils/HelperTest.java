/*
 * Unit tests for Helper's static utilities on a started AppActivity, which hands the activity to
 * Helper. idle drains the main looper so work that Helper posts there has run before the
 * assertions. write creates files under a temporary folder with any missing parent directories,
 * and install adds a bare package to the shadow PackageManager.
 */
package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clears activities started during setup, so each later getNextStartedActivity sees only
        // the call under test.
        shadowOf(activity).clearNextStartedActivities();
    }

    private void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void isRootFollowsBuildTags() {
        // isRoot is expected to follow Build.TAGS: "test-keys" gives true and "release-keys" gives
        // false.
        ShadowBuild.setTags("test-keys");
        assertTrue(Helper.isRoot());
        ShadowBuild.setTags("release-keys");
        assertFalse(Helper.isRoot());
    }

    @Test
    public void deleteFileRemovesFilesAndDirectories() throws Exception {
        File file = write("a.txt", "a");
        File nested = write("dir/sub/b.txt", "b");
        assertTrue(Helper.deleteFile(file.getPath()));
        assertFalse(file.exists());
        // Deleting "dir" must also remove the non-empty "sub" below it.
        assertTrue(Helper.deleteFile(new File(folder.getRoot(), "dir").getPath()));
        assertFalse(nested.getParentFile().getParentFile().exists());
        // Deleting a path that no longer exists still returns true, and getFile then gives null
        // for it.
        assertTrue(Helper.deleteFile(file.getPath()));
        assertNull(Helper.getFile(file.getPath()));
    }

    @Test
    public void md5IsZeroPaddedHexOrEmptyForMissingFile() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Helper.md5(write("abc", "abc").getPath()));
        // This digest begins with a 0 digit, so the test checks that leading zeros are kept in the
        // hex text.
        assertEquals("043bb8a5c31d1d120694730a33fd1641", Helper.md5(write("z37", "z37").getPath()));
        // A missing file gives an empty string, not an exception.
        assertEquals("", Helper.md5(new File(folder.getRoot(), "missing").getPath()));
    }

    @Test
    public void doCallbackEvaluatesOnGLThreadUnlessNameIsEmpty() {
        // The name and argument are joined as name(arg) and passed to evalString, which logs it.
        // The empty name on the next line produces no log, so exactly one entry appears.
        Helper.doCallback("onDone", "1");
        Helper.doCallback("", "2");
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxJSBridge").size());
        assertEquals("evalString: onDone(1)", ShadowLog.getLogsForTag("Cocos2dxJSBridge").get(0).msg);
    }

    @Test
    public void appVersionAndBugly() {
        // The test expects the version name of the test package, "1.0".
        assertEquals("1.0", Helper.getAppVersion());
        Helper.initBugly("bugly-app", false);
        assertEquals("bugly-app", CrashReport.getAppID());
    }

    @Test
    public void installedAppsAreFoundAndStarted() throws Exception {
        assertFalse(Helper.isAppInstalled(""));
        install("com.game.other");
        assertTrue(Helper.isAppInstalled("com.game.other"));
        // Only the exact package name counts; the prefix "com.game" is not found.
        assertFalse(Helper.isAppInstalled("com.game"));

        ComponentName main = new ComponentName("com.game.other", "com.game.other.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        Helper.startApp("com.game.other");
        idle();
        // startApp launches the activity whose filter is ACTION_MAIN with CATEGORY_LAUNCHER.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        Helper.startApp("com.game.none");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // For a package that has no such activity, nothing starts and the toast is "not found"
        // followed directly by the package name.
        assertEquals("not foundcom.game.none", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showAppSettingOpensThisAppsDetails() {
        Helper.showAppSetting();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data URI carries this test app's own package, com.utils.
        assertEquals(Uri.parse("package:com.utils"), intent.getData());
    }

    @Test
    public void systemShareSharesDownloadedImageOrText() throws Exception {
        File png = new File(folder.getRoot(), "remote.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs AsyncTasks inline, so the download of the file: URL finishes before idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Helper.systemShare("{\"shareType\":2,\"title\":\"t\",\"description\":\"d\",\"url\":\""
                + png.toURI() + "\",\"actTitle\":\"Share image\"}");
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider authority, not as a file: URI.
        assertEquals("com.utils.fileprovider", image.getAuthority());
        assertEquals("image/*", send.getType());
        File saved = new File(Helper.externalDir(), image.getLastPathSegment());
        // The downloaded picture is saved under Helper.externalDir() with a .jpg name and is not
        // empty.
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);

        Helper.systemShare("{\"shareType\":1,\"title\":\"t\",\"description\":\"d\",\"url\":\"\",\"actTitle\":\"Share text\"}");
        idle();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share text", chooser.getStringExtra(Intent.EXTRA_TITLE));
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // For type 1 the title becomes the subject and the description becomes the text.
        assertEquals("t", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("d", send.getStringExtra(Intent.EXTRA_TEXT));

        // JSON without title, description, url and actTitle is expected to start no chooser.
        Helper.systemShare("{\"shareType\":1}");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void verifyStoragePermissionsAsksOnlyWithoutWrite() {
        Helper.verifyStoragePermissions();
        // Without WRITE_EXTERNAL_STORAGE both storage permissions are requested together, read
        // first.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Helper.verifyStoragePermissions();
        // With write granted, the check is that the second call starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
