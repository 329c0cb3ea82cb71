/*
 * Stand-in for the TapTap share SDK's TapTapShareBuilder, written from its callers: it gathers the
 * app id, title, text and image URIs into an intent and starts it at the TapTap app.
 */
package com.taptapshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    public static final String EXTRA_APP_ID = "com.taptap.extra.APP_ID";

    private final Intent intent = TapTapShareUtil.shareIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

    public TapTapShareBuilder addAppId(String appId) {
        intent.putExtra(EXTRA_APP_ID, appId);
        return this;
    }

    public TapTapShareBuilder addTitle(String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> uris) {
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return this;
    }

    public TapTapShareBuilder build() {
        return this;
    }

    /** Starts the share at TapTap: 0 when it was sent, 1 when TapTap is missing, 2 when it can't share. */
    public int share(Context context) {
        if (!TapTapShareUtil.checkTapTapInstall(context)) {
            return 1;
        }
        if (!TapTapShareUtil.checkTapTapSupportShare(context)) {
            return 2;
        }
        context.startActivity(intent);
        return 0;
    }
}
