/*
 * Resolves per-app storage directories. External app-specific storage is used when it is mounted;
 * otherwise a directory of the same name under the internal files dir is used.
 */
package com.rensano.picker.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;

public class PickerFile {

    static public File getStorageDir(@NonNull Context context, @NonNull String type) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(type);
        }
        return new File(context.getFilesDir(), type);
    }

    public static File getTempDir(@NonNull Context context, boolean autoCreate) {
         File cacheDir = getStorageDir(context, "images/temp0");
        // The directory is created only when autoCreate is set. The mkdirs result is only logged,
        // so the returned directory may still not exist.
        if (autoCreate && !cacheDir.exists()) {
            Log.i("PickerFile","mkdirs: "+cacheDir.mkdirs());
        }
        return cacheDir;
    }


}
