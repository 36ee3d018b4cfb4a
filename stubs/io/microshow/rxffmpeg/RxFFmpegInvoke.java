/* Stand-in for RxFFmpeg (io.microshow.rxffmpeg), which no registry serves: runs ffmpeg
 * commands. The ffmpeg native library is not part of this build, so every command ends with an
 * error, and callers take their no-ffmpeg path. */
package io.microshow.rxffmpeg;

import io.reactivex.Flowable;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke instance = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return instance;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.error(new UnsupportedOperationException("ffmpeg is not available"));
    }

    public void exit() {
    }
}
