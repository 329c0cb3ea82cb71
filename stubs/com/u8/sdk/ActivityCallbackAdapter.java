/*
 * Stand-in for the U8 SDK's ActivityCallbackAdapter: the activity events a plug-in may override.
 */
package com.u8.sdk;

public class ActivityCallbackAdapter {
    public void onResume() {
    }

    public void onPause() {
    }
}
