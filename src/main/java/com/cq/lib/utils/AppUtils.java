/*
 * Activity helpers; the working one sends a downloaded apk file to the system installer.
 */
package com.cq.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {
    public static void showActivityMessage(Activity activity, String message) {
    }

    /**
     * Opens the system installer for a downloaded apk; a missing file does nothing. From Android 7
     * the file goes through the app's "<package>.provider" FileProvider.
     */
    public static void installApk(Activity activity, String apkFile) {
        if (activity == null || TextUtils.isEmpty(apkFile)) return;
        File file = new File(apkFile);
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Throws if the manifest declares no FileProvider with this authority, or if the file
            // lies outside that provider's configured paths.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            // Without the read grant, the installer cannot open the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Starts the installer in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
