/*
 * Builds locations for the app's private storage folders. Most go through X8File helpers with a
 * subfolder name, and one is built directly under getFilesDir. Most methods return absolute path
 * strings, while getImagesDir and getGameV2Dir return File objects.
 */
package com.galnotec.live.constants;

import android.content.Context;

import com.cq.framework.v3.os.files.X8File;

import java.io.File;

public class AppFile {
    public static String getAdvertisingFilePath(Context ctx, String fileName) {
        // Joins the advertising folder path and the given name with the platform separator, giving
        // dir + "/" + "a.jpg" on Android.
        return getAdvertisingDir(ctx) + File.separator + fileName;
    }

    public static String getAdvertisingDir(Context ctx) {
        File dir = X8File.getFilesFile(ctx, "Advertising");
        // Of all these methods, only this one checks for a null folder, and it returns null in
        // that case.
        if (null == dir) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadApkDir(Context ctx) {
        return X8File.getFilesFile(ctx, "downLoadApk").getAbsolutePath();
    }

    public static File getGameV2Dir(Context context) {
        // The File constructor only builds the path; it does not create the folder on disk.
        return new File(context.getFilesDir(), "gdfdGameV2");
    }

    public static File getImagesDir(Context ctx) {
        return X8File.getFilesFile(ctx, "images");
    }

    /**
     * zip缓存地址
     */
    public static String getPublishZipPath(Context ctx) {
        // Uses X8File's cache area rather than the files area that the other methods use.
        return X8File.getCacheFile(ctx, "publishZip").getAbsolutePath();
    }

    public static String getSvgaDir(Context ctx) {
        return X8File.getFilesFile(ctx, "svga").getAbsolutePath();
    }

    public static String getStoryDir(Context ctx) {
        return X8File.getFilesFile(ctx, "story").getAbsolutePath();
    }

}
