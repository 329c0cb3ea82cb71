/*
 * Watches MediaStore's images while listening. On each change it reads the newest image and, when
 * its path marks it as a screenshot and it was not reported already, reports that path to the
 * listener on the main thread.
 */
package com.u8.sdk.plugin;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

public class ScreenShotListenManager {
    private static final String TAG = "U8-ScreenShotListen";

    private Context context;
    private OnScreenShotListener listener;
    /**
     * The path last reported; comparing with it keeps the same newest image from being reported
     * again when MediaStore sends more changes.
     */
    private String lastPath;

    /**
     * The handler is on the main looper, so handleChange and onShot always run on the main thread.
     * The same final instance is passed to register and unregister, so stopListen removes what
     * startListen added.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            handleChange();
        }
    };

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // notifyForDescendants is true, so an insert that notifies on a row URI (the base URI plus
        // an id) also triggers onChange.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private void handleChange() {
        String path = null;
        // Sorting by DATE_ADDED descending puts the newest image first. Only the DATA column is
        // projected, so the path is column 0.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor or an empty table leaves path null, and nothing is reported.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        Log.d(TAG, "newest image: " + path);
        // The path is lowercased so "SCREENSHOT_3.png" matches. A non-screenshot newest image
        // leaves lastPath unchanged, so after Screenshot_1 then photo.png, a repeat of
        // Screenshot_1 is still skipped.
        if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)) {
            lastPath = path;
            // With no listener the path is still stored in lastPath, so it will not be reported
            // once a listener is set.
            if (listener != null) {
                listener.onShot(path);
            }
        }
    }
}
