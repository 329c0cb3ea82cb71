/*
 * The launcher activity: it hands itself to the U8 SDK and the helper, creates the TapTap share
 * plug-in as the U8 SDK does for a configured plug-in, and passes onResume and onPause to the SDK.
 */
package com.utils;

import android.os.Bundle;

import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.TapShare;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U8SDK.getInstance().init(this);
        Helper.init(this);
        new TapShare(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        U8SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        U8SDK.getInstance().onPause();
    }
}
