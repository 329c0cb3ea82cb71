/*
 * Stand-in for the U8 SDK's U8SDK, the host that loads the share plug-in. It keeps the game's
 * activity and the plug-in's activity callback, passes the activity's onResume and onPause to that
 * callback, and logs each result, since the game's result listener isn't here.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final U8SDK instance = new U8SDK();

    private Activity context;
    private ActivityCallbackAdapter activityCallback;

    public static U8SDK getInstance() {
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult: " + code + " " + msg);
    }
}
