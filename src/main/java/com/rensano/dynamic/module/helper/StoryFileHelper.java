/*
 * Background file work for stories through one shared instance. cleanStoryDirectory deletes every
 * file under a directory tree on the io scheduler and returns at once. getVideoCover returns a
 * cold Observable. When it is subscribed on the io scheduler, it grabs a frame from a video,
 * writes it as a JPEG into a directory, and emits that file's absolute path.
 */
package com.rensano.dynamic.module.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件操作
 * 获取视频第一帧
 * 删除文件夹中的文件
 *
 */
public class StoryFileHelper {

    /**
     * The instance is created when the Holder class is first loaded, so the synchronized keyword
     * only adds locking on top of that.
     */
    public synchronized static StoryFileHelper getInstance(){
        return Holder.getInstance();
    }

    public static final class Holder {

        private static final StoryFileHelper INSTANCE = new StoryFileHelper();

        private Holder() {}

        public static StoryFileHelper getInstance(){
            return INSTANCE;
        }
    }

    /**
     * Fire-and-forget: deletion runs on the io scheduler after this method has returned, and the
     * caller gets no signal when it ends.
     */
    public synchronized void cleanStoryDirectory(final String directory){
        Observable
            .just(directory)
            .doOnNext(new Consumer<String>() {

                // Recurses into subdirectories and deletes only files, so the directory tree
                // itself stays in place, left empty.
                private void deleteFileFormDirectory(File directory) {
                    File[] files = directory.listFiles();
                    // listFiles returns null for an unreadable path, which is skipped here.
                    if (files == null) {
                        return;
                    }
                    for (int i = 0;i < files.length;++i) {
                        File file = files[i];
                        if(file.isFile()) {
                            // The result of delete is not checked; a file that cannot be deleted
                            // is simply left.
                            file.delete();
                        } else if (file.isDirectory()) {
                            deleteFileFormDirectory(file);
                        }
                    }
                }

                @Override
                public void accept(@NonNull String s) throws Exception {
                    File directory = new File(s);
                    // A path that does not exist, or that names a plain file, leaves everything
                    // untouched.
                    if(!directory.exists()) {
                        return;
                    }
                    if(directory.isDirectory()) {
                        deleteFileFormDirectory(directory);
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .subscribe();
    }

    /**
     * Nothing runs until the returned Observable is subscribed; any failure in reading, creating
     * or writing reaches the subscriber as onError.
     */
    public Observable<String> getVideoCover(final Context context, final String videoPath,
                                            final String directory) {
        return Observable
            .just(videoPath)
            .map(new Function<String, String>() {
                @Override
                public String apply(@NonNull String videoPath) throws Exception {
                    MediaMetadataRetriever retriever   = new MediaMetadataRetriever();
                    Bitmap                 bitmap;
                    try {
                        // videoPath is parsed as a Uri, so it is read through the given Context.
                        retriever.setDataSource(context, Uri.parse(videoPath));
                        // No time is passed, so the retriever picks the frame itself. It is
                        // released in finally whether or not the frame was read.
                        bitmap = retriever.getFrameAtTime();
                    } finally {
                        retriever.release();
                    }

                    File destFile = new File(directory);
                    // The target directory is created with any missing parents before the cover
                    // file is made inside it.
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    // The file name is the current time in milliseconds, for example
                    // 123456789.jpeg.
                    File   coverFile                   = new File(destFile, System.currentTimeMillis() + ".jpeg");
                    if(!coverFile.exists()){
                        coverFile.createNewFile();
                    }
                    FileOutputStream outputStream      = new FileOutputStream(coverFile);
                    try {
                        // Quality 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    } finally {
                        // The stream is closed whether compress succeeds or throws.
                        outputStream.close();
                    }

                    // The bitmap is recycled only after it has been written, since it is not
                    // needed again.
                    bitmap.recycle();
                    return coverFile.getAbsolutePath();
                }
            })
            .subscribeOn(Schedulers.io());
    }
}
