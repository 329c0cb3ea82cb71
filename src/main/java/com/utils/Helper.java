/*
 * Static helpers for a Cocos2d-x game activity. init stores the activity that most other methods
 * use for UI-thread work, package queries, JavaScript callbacks and permission requests, so it
 * must run first. The class groups root detection (build tags, known su paths and a which su
 * probe), file deletion, MD5 hashing, crash-report setup, app launching, the settings screen and
 * system sharing. Sharing takes a JSON string: remote images are downloaded on an AsyncTask, saved
 * as JPEG in the external directory and sent through an ACTION_SEND chooser, while other types
 * send text only. Results go back to JavaScript by evaluating callbackName(result) on the GL
 * thread.
 */
package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Helper {
    /**
     * Request code sent with PERMISSIONS_STORAGE in verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String mPermissions=null;

    public static String nReqPermissionOverCallId ="";

    /**
     * Set by init. Only toast checks it for null; the other methods that use it need init to have
     * run.
     */
    private static Cocos2dxActivity mContext;
    private static String TAG="Helper";

    private static boolean hasTestKeys() {
        // Build.TAGS contains test-keys on builds signed with test keys instead of release keys.
        String buildTags = android.os.Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuFile() {
        // Any one of these paths existing counts as root; the loop returns at the first hit.
        String[] suPaths = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    //Root判断方法3
    private static boolean hasWhichSu() {
        Process process = null;

        try {
            // Runs which su. Any output line means su was found. No output or any failure,
            // including a missing which binary, counts as not rooted. The process is destroyed in
            // finally on every path.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String text = in.readLine();
            if (text != null) {

                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Delete a file, or a directory with its contents
     *
     * @param file file handle
     */
    public static boolean deleteDirWithFile(File file) {
        // A null or missing file counts as already deleted and returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Children are removed first because File.delete fails on a non-empty directory. Their
            // results are ignored, and only the final delete of this directory decides the return
            // value.
            for (File value : files) {
                if (value.isFile()) {
                    value.delete();
                } else if (value.isDirectory()) {
                    deleteDirWithFile(value);
                }
            }
        } else {
            return file.delete();
        }
        return file.delete();
    }

    /**
     * Delete file
     *
     * @param path file address
     */
    public static boolean deleteFile(String path) {
        // getFile returns null for a missing path, so a nonexistent path returns true. Plain files
        // are deleted directly and directories recursively.
        File file = getFile(path);
        if (file != null) {
            if (file.isFile()) {
                return file.delete();
            }
            return deleteDirWithFile(file);
        }
        return true;
    }

    public static void doCallback(final String callbackName, final String result) {
        if(callbackName!=null&&!callbackName.isEmpty()) {
            // result is inserted as raw JavaScript, so a string must arrive already quoted.
            // Callback "onDone" with result "1" evaluates onDone(1), while a text result has to be
            // passed as "\"ok\"" to become onDone("ok").
            final String script = callbackName + "(" + result + ")";

            Log.d("SDK", "callback =============== " + callbackName + ", result === " + result);
            // The script runs on the GL thread, where the JavaScript engine runs. A null or empty
            // callback name sends nothing.
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);

                }
            });
        }
    }

    public static String externalDir(){
        // The path ends with a slash, so callers append a file name directly, as saveBitmap does.
        final String dirName = "/.txtj/";
        return Environment.getExternalStorageDirectory().getAbsolutePath() + dirName;
    }

    public static String getAppVersion() {
        return Cocos2dxHelper.getVersion();
    }

    public static File getFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static void init(Cocos2dxActivity context) {
        mContext = context;
        DeviceInfo.init(mContext);
    }

    public static void initBugly(String appid, boolean debug) {
        Log.d("initBugly","=============== "+appid);
        CrashReport.initCrashReport(mContext, appid, debug);
    }

    public static boolean isAppInstalled(String pkg) {
        // An empty name returns false at once; otherwise the name is compared exactly with every
        // installed package name.
        if (pkg.isEmpty()) return false;
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        List<String> packagePNs = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packagePNs.add(packageInfos.get(i).packageName);
            }
        }
        return packagePNs.contains(pkg);
    }

    public static boolean isRoot() {

        // The checks run cheapest first and short-circuit, so the su process starts only when the
        // first two checks find nothing.
        return hasTestKeys() || hasSuFile() || hasWhichSu();
    }

    /**
     * @param filePath file path
     * @return md5 value
     */
    public static String md5(String filePath) {
        MessageDigest md5;
        RandomAccessFile fis = null;

        String result = "";

        File f = new File(filePath);

        // The file is read in 10 MiB chunks (1024 * 1024 * 10 bytes).
        int maxBufferSize = 1024 * 1024 * 10;

        try {
            md5 = MessageDigest.getInstance("MD5");

            // A missing file, a missing algorithm or a read error all return the empty string.
            if (!f.exists())
                return "";

            fis = new RandomAccessFile(f, "r");

            byte[] buffer = new byte[maxBufferSize];

            int length;

            while ((length = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            // Signum 1 makes the digest positive, but toString drops leading zero digits, so the
            // loop below pads the result to 32 hex digits. A digest whose first byte is 0x0a
            // prints 31 digits and gets one leading 0.
            result = new BigInteger(1, md5.digest()).toString(16);

            //Inspection completed, fill missing preceding 0
            while (result.length() < 32) {
                result = "0" + result;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private static Uri saveBitmap(Bitmap bm) {
        try {
            long id = System.currentTimeMillis();
            // The file is named after the current time in milliseconds plus .jpg, inside
            // externalDir().
            String fileFullPath = externalDir() + id +".jpg";
            File file = new File(fileFullPath);
            if (!file.exists()) {
                // Creates the directory the first time it is used.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80. The stream is flushed and closed before the file URI is
            // returned; null is returned if any step throws.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } finally {
                out.close();
            }

            return Uri.fromFile(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void shareRemote(final String url, final String actTitle) {

        // The download runs in doInBackground, off the UI thread. onPostExecute runs on the UI
        // thread, where it saves the bitmap and starts the share. A failed download yields null,
        // which ends the flow silently.
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    //Creating a new url object
                    URL url_remote = new URL(url);
                    //Takes out the content returned by the stream, then closes it
                    try (InputStream in = url_remote.openStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bm) {
                if (bm == null) {
                    return;
                }
                Uri path = saveBitmap(bm);
                if (path != null) {
                    // The title and text are passed empty, so a remote share carries only the
                    // image.
                    shareSysByData(path, "", "", actTitle);
                }

                super.onPostExecute(bm);
                // The bitmap can be recycled once its JPEG is on disk, because the share reads the
                // file, not the bitmap.
                bm.recycle();
            }
        }.execute("");
    }

    private static void shareSysByData(final Uri uri, final String shareTit, final String shareContent, final String actTitle) {
        final Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String type = "text/plain";
                Uri shareUri = uri;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (uri != null) {
                    File file = new File(uri.getPath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //Reassign shareUri as FileProvider
                        shareUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                    } else {
                        shareUri = Uri.fromFile(file);
                    }
                    //Share and save file
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    type = "image/*";
                }
                intent.setAction(Intent.ACTION_SEND);
                //Temporarily grant read and write access to the shared uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(shareUri, type);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareTit);
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                intent.putExtra("Kdescription", shareContent);
                // The chooser always lets the user pick a target app; actTitle becomes the
                // chooser's title.
                activity.startActivity(Intent.createChooser(intent, actTitle));
            }
        });
    }

    /**
     * Opens the system settings page for this app on the UI thread and returns an empty string
     * without waiting.
     */
    public static String showAppSetting() {
        final Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                intent.setData( Uri.fromParts( "package", mContext.getApplicationContext().getPackageName(), null ) );
                mContext.startActivity(intent);
            }
        });
        return "";
    }

    public static void startApp(final String packageName) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PackageManager manager = mContext.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; in that case a toast is shown instead.
                Intent openApp = manager.getLaunchIntentForPackage(packageName);
                if (openApp != null) {
                    mContext.startActivity(openApp);
                } else {
                    toast("not found" + packageName);
                }
            }
        });
    }


    /**
     * params is a JSON object whose shareType, title, description, url and actTitle keys are all
     * required; a missing key throws and is only logged. shareType 2 downloads and shares the
     * image at url. Any other type shares title and description as text and ignores url.
     */
    public static void systemShare(String params) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(params);
            int shareType = json.getInt("shareType");
            String shareTit = json.getString("title") ;
            String shareContent = json.getString("description") ;
            String path = json.getString("url") ;
            String actTitle= json.getString("actTitle") ;
            if (shareType == 2) { //Network type
                shareRemote(path, actTitle);
            } else { //Local or other types
                shareSysByData(null, shareTit, shareContent, actTitle);
            }

        } catch (Throwable e) {
            Log.e(TAG, "share=2=>" + e.getMessage());
        }
    }

    public static void toast(final String sText) {
        //First judge whether the page truly works
        if (mContext == null)
            return;
        mContext.runOnUiThread(new Runnable() { //pop-up is carried out in UI thread
            @Override
            public void run() {
                Toast.makeText(mContext, sText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void verifyStoragePermissions() {
        try {
            // Check if we have write permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permission requests exist only from API 23; earlier versions grant the
                // permission at install. Only the write permission is checked, but read and write
                // are requested together.
                int permission = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    mContext.requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
