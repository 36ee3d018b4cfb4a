/* Stand-in for RxFFmpeg (io.microshow.rxffmpeg), which no registry serves: builds the
 * argument list of an ffmpeg command (the leading "ffmpeg" included). */
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
