/*
 * Drives the share plug-in through a real AppActivity under Robolectric, with TestMediaProvider
 * serving MediaStore images so that inserted rows reach the screenshot observer. addImage inserts
 * the newest image and idles the main looper so the observer's callback runs before the
 * assertions. installTapTap makes both TapTap checks pass, and lastResult reads the last result
 * U8SDK logged. The tests cover when the screenshot dialog appears, its two buttons, and sharing a
 * comma-joined list of paths.
 */
package com.u8.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.taptapshare.TapTapShareBuilder;
import com.u8.sdk.ShareParams;
import com.u8.sdk.U8SDK;
import com.utils.AppActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TapShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private int added;

    @Before
    public void startApp() {
        // Registers the provider under the "media" authority, which MediaStore's URIs use, before
        // the activity starts and queries it.
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Drops anything started during setup, so that getNextStartedActivity later sees only what
        // a test triggers.
        shadowOf(activity).clearNextStartedActivities();
    }

    private Uri addImage(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // Each insert gets a larger DATE_ADDED, so sorting DATE_ADDED DESC puts this row first.
        // For example, the third call stores 3 and outranks 1 and 2.
        values.put(MediaStore.Images.Media.DATE_ADDED, ++added);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The observer's handler is on the main looper, so onChange runs only once the looper is
        // idled.
        shadowOf(activity.getMainLooper()).idle();
        // The row URI the provider returns is the base images URI plus the new id; the share tests
        // compare against it.
        return uri;
    }

    private void installTapTap() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.taptap";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName share = new ComponentName("com.taptap", "com.taptap.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private String lastResult() {
        // U8SDK.onResult logs under this tag as "onResult: <code> <msg>", so the last entry is the
        // latest result.
        return ShadowLog.getLogsForTag("U8SDK").get(ShadowLog.getLogsForTag("U8SDK").size() - 1).msg;
    }

    @Test
    public void screenshotOpensDialogOnlyWhileListening() throws Exception {
        addImage("Screenshot_1.png");
        TapShareDialog dialog = (TapShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById("tapshare_pic")).getDrawable());

        // A change with no new row leaves Screenshot_1 as the newest path, which equals lastPath,
        // so no new dialog appears.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(activity.getMainLooper()).idle();
        // photo.png is newest but has no "screenshot" in its path, so it is skipped while lastPath
        // stays Screenshot_1.
        addImage("photo.png");
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Pausing is expected to unregister the observer, so Screenshot_2 inserted while paused
        // opens nothing.
        controller.pause();
        assertEquals(0, shadowOf(activity.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        addImage("Screenshot_2.png");
        assertSame(dialog, ShadowDialog.getLatestDialog());

        controller.resume();
        // A second onResume on top of controller.resume() is expected to leave one observer
        // registered, not two.
        U8SDK.getInstance().onResume();
        assertEquals(1, shadowOf(activity.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        // The path is lowercased before matching, so "SCREENSHOT_3" counts, and it differs from
        // lastPath, so a new dialog opens.
        addImage("SCREENSHOT_3.png");
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void dialogBackClosesAndShareSendsImageToTapTap() throws Exception {
        installTapTap();
        Uri image = addImage("Screenshot_1.png");
        TapShareDialog dialog = (TapShareDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById("tapshare_btn_back").performClick();
        assertFalse(dialog.isShowing());
        // The back button only closes the dialog and starts no share.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.show();
        dialog.findViewById("tapshare_btn").performClick();
        assertFalse(dialog.isShowing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taptap", sent.getPackage());
        assertEquals("tap_app_id_placeholder", sent.getStringExtra(TapTapShareBuilder.EXTRA_APP_ID));
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // The screenshot's file path comes back as the MediaStore row URI that addImage got on
        // insert.
        assertEquals(image, uris.get(0));
    }

    @Test
    public void shareSendsEachPathAndReportsResult() throws Exception {
        // A separate instance shares directly; a.png and b.png have no "screenshot" in their
        // names, so no dialog interferes.
        TapShare tapShare = new TapShare(activity);
        Uri first = addImage("a.png");
        Uri second = addImage("b.png");
        ShareParams params = new ShareParams();
        params.setTitle("title");
        params.setContent("text");
        params.setImgUrl(folder.getRoot() + "/a.png," + folder.getRoot() + "/b.png,/sdcard/none.png");

        tapShare.share(params);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Without TapTap installed no activity starts and the test expects code 24.
        assertEquals("onResult: 24 fail", lastResult());

        installTapTap();
        tapShare.share(params);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("tap_app_id_placeholder", sent.getStringExtra(TapTapShareBuilder.EXTRA_APP_ID));
        assertEquals("title", sent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("text", sent.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(first, uris.get(0));
        assertEquals(second, uris.get(1));
        // /sdcard/none.png has no MediaStore row, so its slot in the list is null while the list
        // still keeps three entries in path order.
        assertNull(uris.get(2));
        assertEquals("onResult: 23 fail", lastResult());
        assertTrue(tapShare.isSupportMethod("share"));
    }
}
