/*
 * Resolves app-private file paths, choosing external storage whenever it reports MEDIA_MOUNTED and
 * internal app storage otherwise; each call checks the mount state again.
 */
package com.cq.framework.v3.os.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class X8File {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getCacheFile(Context context, String name) {
        return isExternalStorageMounted() ? new File(context.getExternalCacheDir(), name) : new File(context.getCacheDir(), name);
    }

    public static File getFilesFile(Context context, String name) {
        // On external storage, name is passed to getExternalFilesDir as a directory type, so the
        // result is that directory rather than a child built with new File.
        return isExternalStorageMounted() ? context.getExternalFilesDir(name) : new File(context.getFilesDir(), name);
    }
}
