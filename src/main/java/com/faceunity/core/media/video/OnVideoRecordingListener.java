/*
 * Declares two callbacks: onPrepared, and a, which takes a File.
 */
package com.faceunity.core.media.video;

import java.io.File;

public interface OnVideoRecordingListener {
    public void onPrepared();

    public void a(File videoFile);
}
