/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge. The JavaScript engine is not
 * here, so evalString logs the script it was given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJSBridge";

    public static void evalString(String value) {
        Log.d(TAG, "evalString: " + value);
    }
}
