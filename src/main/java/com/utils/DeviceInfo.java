/*
 * Device information for the game; Helper.init hands it the game's activity, which it keeps.
 */
package com.utils;

import android.app.Activity;

public class DeviceInfo {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }
}
