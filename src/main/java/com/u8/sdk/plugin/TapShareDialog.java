/*
 * Shows a full-screen translucent dialog that previews one screenshot file. Its back button
 * dismisses it, and its share button sends the image to TapTap and then dismisses it. The layout
 * and views are looked up by resource name at runtime through getIdentifier, so the host app must
 * ship the tapshare_screen_view layout and the tapshare_btn_back, tapshare_btn and tapshare_pic
 * ids. The share reuses TapShare.getMediaUriFromPath to turn the path into a content URI.
 */
package com.u8.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taptapshare.TapTapShareBuilder;
import com.taptapshare.TapTapShareUtil;
import com.u8.sdk.SDKTools;

import java.util.ArrayList;

public class TapShareDialog extends Dialog {
    private static final String TAG = "U8-TapShareDialog";
    private String imgPath = "";

    private Activity context;

    public TapShareDialog(Activity context, String imgPath) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // Neither an outside touch nor the back key dismisses the dialog; only the two buttons
        // close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.imgPath = imgPath;
        this.context = context;
        // The view is inflated and set in the constructor, before onCreate runs, so the name-based
        // lookups in onCreate can find its views.
        View rootView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("tapshare_screen_view","layout", context.getPackageName()), null);

        setContentView(rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button backBtn = (Button) findViewById("tapshare_btn_back");
        Button shareBtn = (Button) findViewById("tapshare_btn");

        //click
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick backBtn:");
                cancel();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick shareBtn :");
                tapShare(imgPath);
                // The dialog closes as soon as the share call returns, whatever its result.
                cancel();
            }
        });

        ImageView iv = (ImageView) findViewById("tapshare_pic");
        // decodeFile returns null for a file it cannot decode, which leaves the ImageView empty.
        Bitmap bm = BitmapFactory.decodeFile(imgPath);

        iv.setImageBitmap(bm);

    }

    private void tapShare(String imgPath){
        // The app id is read through SDKTools.getMetaData under the key tap_app_id.
        String appId= SDKTools.getMetaData(this.context, "tap_app_id");
        Log.d(TAG, "tapShare: "+imgPath+"/appId:"+appId);
        // If TapTap is not installed or does not support sharing, nothing is sent and only a log
        // line is written.
        if (TapTapShareUtil.checkTapTapInstall(context) && TapTapShareUtil.checkTapTapSupportShare(context)){
            ArrayList<Uri> uris = new ArrayList<>();
            Uri uri = TapShare.getMediaUriFromPath(context,imgPath);
            uris.add(uri);
            // Only the app id and the single image URI are set, with no title or text; the result
            // code is only logged.
            int resultCode = new TapTapShareBuilder()
                    .addAppId(appId)
                    .addFooterImageUrls(uris)
                    .build()
                    .share(context);

            Log.d(TAG, "tapShare resultCode:"+resultCode);
        }else{
            Log.d(TAG, "share: "
            );
        }
    }

    /**
     * Overload that takes a resource name and resolves it to an id in the app's own package before
     * the normal lookup.
     */
    public View findViewById(String id){
        return super.findViewById(this.getContext().getResources().getIdentifier(id, "id", getContext().getPackageName()));
    }
}
