/*
 * Stand-in for the TapTap share SDK's TapTapShareUtil, written from its callers: it asks the
 * PackageManager whether the TapTap app is installed and whether it takes the share intent.
 */
package com.taptapshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class TapTapShareUtil {
    static final String TAPTAP_PACKAGE = "com.taptap";

    /** The intent that hands a share to TapTap, before its extras are added. */
    static Intent shareIntent() {
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage(TAPTAP_PACKAGE);
    }

    public static boolean checkTapTapInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkTapTapSupportShare(Context context) {
        return !context.getPackageManager().queryIntentActivities(shareIntent(), 0).isEmpty();
    }
}
