/*
 * Bridges the SDK's IShare interface to the TapTap share library and adds a screenshot-to-share
 * flow. The constructor requests storage read access, creates a ScreenShotListenManager and starts
 * listening. A registered activity callback stops listening on pause and restarts it on resume,
 * and isHasScreenShotListener keeps repeated starts or stops from running twice. share() turns
 * comma-separated image paths into MediaStore content URIs and passes them with the title and text
 * to TapTapShareBuilder, reporting the outcome through U8SDK.onResult. Each detected screenshot
 * opens a TapShareDialog that offers to share that one image.
 */
package com.u8.sdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.taptapshare.TapTapShareBuilder;
import com.taptapshare.TapTapShareUtil;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.IShare;
import com.u8.sdk.SDKTools;
import com.u8.sdk.ShareParams;
import com.u8.sdk.U8SDK;

import java.util.ArrayList;

public class TapShare implements IShare {
    private static final String TAG = "U8-TapShare";

    /**
     * Activity used to create the screenshot manager, to host each TapShareDialog and to launch
     * the share.
     */
    private Activity context;
    private String appId;

    private ScreenShotListenManager screenShotListenManager;
    /**
     * True while the manager is listening; it guards start and stop so repeated resume or pause
     * calls neither register a second listener nor stop a stopped manager.
     */
    private boolean isHasScreenShotListener = false;

    public TapShare(Activity context) {
        this.context = context;
        this.appId = SDKTools.getMetaData(context, "tap_app_id");
        initSDK();
    }

    private void initSDK() {
        // The permission check and request go through the U8SDK context, not the constructor's
        // activity. The request is asynchronous, so listening starts below before the user has
        // answered.
        if (ContextCompat.checkSelfPermission(U8SDK.getInstance().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(U8SDK.getInstance().getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        //监听截屏
        screenShotListenManager = ScreenShotListenManager.newInstance(context);
        startScreenShotListen();

        // Ties listening to the activity lifecycle: it is stopped in onPause and restarted in
        // onResume.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                Log.d(TAG, "onResume: ");
                startScreenShotListen();
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause: ");
                stopScreenShotListen();
            }
        });
    }

    @Override
    public void share(ShareParams params) {
        Log.d(TAG, "share checkTapTapInstall: "+TapTapShareUtil.checkTapTapInstall(context));
        Log.d(TAG, "share checkTapTapSupportShare: "+TapTapShareUtil.checkTapTapSupportShare(context));
        // Both checks must pass; otherwise nothing is shared and code 24 is reported.
        if (TapTapShareUtil.checkTapTapInstall(context) && TapTapShareUtil.checkTapTapSupportShare(context)){
            // getImgUrl() holds one or more paths joined by commas, so
            // "/sdcard/a.png,/sdcard/b.png" gives two entries. Each entry is resolved by its file
            // name, and a name with no MediaStore match adds null to the list.
            String[]str = params.getImgUrl().split(",");
            ArrayList<Uri>uris = new ArrayList<>();

            for (String img: str
                 ) {
                Log.d(TAG, "share: "+img);

                Uri contentUri = getMediaUriFromPath(context, img);

                uris.add(contentUri);
            }

            int resultCode = new TapTapShareBuilder()
                    // 设置 appId ，必须参数
                    .addAppId(appId)
                    // 设置 分享文案
                    .addTitle(params.getTitle())
                    .addContents(params.getContent())
                    .addFooterImageUrls(uris)
                    // build() 后发起分享拉起 TapTap
                    .build()
                    // 添加 Context
                    .share(context);
            // A result code of 0 is reported as 23 and any other code as 24; both pass "fail" as
            // the message.
            if (resultCode == 0){
                U8SDK.getInstance().onResult(23, "fail");

            }else {
                U8SDK.getInstance().onResult(24, "fail");

            }
        }else {
            Log.d(TAG, "share: ");
            U8SDK.getInstance().onResult(24, "fail");

        }
    }

    /**
     * 是否实现此方法
     *
     * @param methodName
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name is reported as supported.
        return true;
    }


    /**
     * Looks an image up in the external MediaStore by display name only, which is the part after
     * the last slash. So "/sdcard/DCIM/x.png" matches the first indexed image named "x.png",
     * wherever it is stored. Returns that row's content URI, or null when no row matches.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME  + "= ?",
                new String[] {path.substring(path.lastIndexOf("/") + 1)}, null);
        Uri uri = null;
        // moveToFirst is false on an empty result, which leaves uri null.
        if(cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        }
        cursor.close();
        return uri;
    }

    private void startScreenShotListen() {
        Log.d(TAG, "startScreenShotListen: "+isHasScreenShotListener);
        if (!isHasScreenShotListener){
            if (screenShotListenManager != null){
                // Each screenshot the manager reports opens a TapShareDialog over the activity,
                // showing that image's path.
                screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener(){
                    @Override
                    public void onShot(String imagePath) {
                        Log.d(TAG, "onShot: " + imagePath);
                        TapShareDialog tapShareDialog = new TapShareDialog(context, imagePath);
                        tapShareDialog.show();
                    }
                });
                screenShotListenManager.startListen();
                // The flag is set only when a manager exists, so with a null manager it stays
                // false and a later resume tries again.
                isHasScreenShotListener = true;
            }
        }
    }

    /**
     * Public so callers can stop listening outside onPause; it does nothing when not listening.
     */
    public void stopScreenShotListen(){
        if (isHasScreenShotListener){
            if (screenShotListenManager != null){
                screenShotListenManager.stopListen();
                isHasScreenShotListener = false;
            }
        }
    }
}
