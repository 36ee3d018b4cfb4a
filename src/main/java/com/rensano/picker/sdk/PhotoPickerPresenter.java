/*
 * Runs the picker's background work and sends the results back to the main thread. Media queries,
 * one-time deletion of temp files and copying of scheme-addressed media all go through one shared
 * executor with at most one thread, so they run one at a time in the order queued. The load
 * methods query on that thread and post to mainHandler. There, the post methods hand the data to
 * the activity unless it is already destroyed. resolveMedia passes plain-path selections through
 * at once and otherwise copies each item into the temp directory before calling back.
 */
package com.rensano.picker.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.rensano.picker.sdk.loader.LocalMedia;
import com.rensano.picker.sdk.loader.LocalMediaLoader;
import com.rensano.picker.sdk.loader.MediaData;
import com.rensano.picker.sdk.utils.PickerFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PhotoPickerPresenter {

    public final PhotoPickerActivity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Core size 0, at most one thread, an unbounded queue: tasks run one by one in submission
     * order, and the thread ends after 60 seconds idle. The executor is static, so every picker
     * instance shares it.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * Static, so temp cleanup is queued only once for as long as this class stays loaded, however
     * many pickers open.
     */
    public static boolean clearTempPending = true;

    public PhotoPickerPresenter(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    public boolean isAlive() {
        // Any state other than DESTROYED counts as alive, so results are still delivered to a
        // stopped activity.
        return activity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    public void postAllMedia(MediaData mediaData) {

        if (!isAlive()) {
            // A result that arrives after the activity is destroyed is dropped instead of touching
            // its views.
            return;
        }
        activity.onMediaLoaded(mediaData);

    }

    public void loadAllMedia() {
        final MediaData mediaData = LocalMediaLoader.getInstance().loadAllMedia(1, 5000);
        mainHandler.post(() -> postAllMedia(mediaData));
    }

    public void postImages(MediaData mediaData) {

        if (!isAlive()) {
            return;
        }
        activity.onMediaLoaded(mediaData);
    }

    public void loadImages() {

        final MediaData mediaData = LocalMediaLoader.getInstance().loadImages(1, 5000);
        mainHandler.post(() -> postImages(mediaData));
    }

    public void postVideos(MediaData mediaData) {

        if (!isAlive()) {
            return;
        }
        activity.onMediaLoaded(mediaData);
    }


    public void loadVideos() {

        final MediaData mediaData = LocalMediaLoader.getInstance().loadVideos(1, 5000);
        mainHandler.post(() -> postVideos(mediaData));
    }

    public void startLoadAllMedia() {
        executor.execute(this::loadAllMedia);
    }

    public void startLoadImages() {
        executor.execute(this::loadImages);
    }

    public void startLoadVideos() {
        executor.execute(this::loadVideos);
    }

    public void deleteTempFiles() {
        // Deletes only plain files directly inside the directory. Subdirectories and their
        // contents are left alone. Each delete's result is logged.
        File dir = PickerFile.getTempDir(activity, false);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                try {
                    Log.i("clearTemp0Once", "f.delete(): " + f.delete());
                } catch (Exception e) {
                    Log.e("clearTemp0Once", "f.delete(): ", e);
                }
            }
        }
    }

    public void scheduleClearTemp() {
        if(!clearTempPending) {
            return;
        }
        // The flag is cleared before the task is queued, so a second onCreate cannot queue another
        // cleanup.
        clearTempPending = false;
        executor.execute(this::deleteTempFiles);
    }

    public void copyRemoteMedia(List<LocalMedia> medias, List<LocalMedia> results, Runnable callback) {


        for (LocalMedia media:medias) {

            // A URI with no scheme is a plain file path and is returned unchanged.
            if(Uri.parse(media.uri).getScheme() == null) {
                results.add(media);
                continue;
            }

            LocalMedia copy = copyToCache(media);
            if (copy == null) {
                // An item whose copy fails is left out, so results can be shorter than medias. The
                // remaining items keep their order.
                continue;
            }

            results.add(copy);
        }

        // The callback runs on the main thread once every item has been handled.
        mainHandler.post(callback);
    }

    public void resolveMedia(List<LocalMedia> medias, List<LocalMedia> results, Runnable callback) {
        boolean hasRemote = false;
        for (LocalMedia media:medias) {
            // The loop stops at the first item whose URI has a scheme. A plain path followed by a
            // content URI ends with true.
            hasRemote = Uri.parse(media.uri).getScheme() != null;
            if(hasRemote) {
                break;
            }
        }
        if(!hasRemote) {
            // If every item is a plain path, results is filled and the callback runs at once on
            // the calling thread.
            results.addAll(medias);
            callback.run();
            return;
        }
        // Media addressed by a URI scheme are copied into local temp files off the main thread.
        activity.showLoading();
        executor.execute(() -> copyRemoteMedia(medias, results, callback));
    }

    public LocalMedia copyToCache(LocalMedia media) {

        try  {

            // The extension is taken from the last dot of the file name, so "clip.mov" gives
            // ".mov". With no dot, a video gets ".mp4" and anything else keeps ".jpeg".
            String ext = ".jpeg";
            int end = -1;
            if(media.fileName != null) {
                end = media.fileName.lastIndexOf(".");
            }
            if(end != -1) {
                ext = media.fileName.substring(end);
            } else if(media.isVideo()){
                ext = ".mp4";
            }

            File tempDestDir;
            File tempFile;
            try (InputStream is = activity.getContentResolver().openInputStream(Uri.parse(media.uri))) {
                tempDestDir = PickerFile.getTempDir(activity, true);

                // createTempFile adds its own unique part after the milliseconds prefix, so copies
                // made in the same millisecond get different names.
                tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ext, tempDestDir);
                try (OutputStream os = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                }
            }
            // Keeps the source's id, path and metadata, including its recorded size rather than
            // the copy's length, with the temp file's absolute path as the third argument.
            return new LocalMedia(media.id,
                    media.path,
                    tempFile.getAbsolutePath(),
                    media.mimeType,
                    media.width,
                    media.height,
                    media.duration,
                    media.size,
                    media.fileName);

        } catch (Exception e) {
            // Any failure while opening, creating, reading or writing is logged, and null is
            // returned.
            Log.e("copy0", "copy0 error", e);
        }
        return null;
    }

}
