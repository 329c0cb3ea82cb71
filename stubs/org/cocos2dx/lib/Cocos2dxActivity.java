/*
 * Stand-in for the Java side of the Cocos2d-x engine's Cocos2dxActivity. The engine and its GL view
 * are not here: onCreate only hands the activity to Cocos2dxHelper, and the UI thread stands for
 * the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
