/* Stand-in for RxFFmpeg (io.microshow.rxffmpeg), which no registry serves: the progress of a
 * running command. */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {

    public int progress;
    public long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
