/* Stand-in for MP3Recorder (com.czt.mp3recorder), which no registry serves. The LAME encoder is
 * not part of this build, so the microphone is recorded through android.media.MediaRecorder (AAC
 * in an MPEG-4 container) into the given file; the volume is the recorder's peak amplitude scaled
 * to 0..100. */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File file;
    private MediaRecorder recorder;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recorder != null) return;
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recorder = r;
    }

    public int getVolume() {
        MediaRecorder r = recorder;
        if (r == null) return 0;
        try {
            return Math.min(100, r.getMaxAmplitude() * 100 / 32767);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void stop() {
        MediaRecorder r = recorder;
        recorder = null;
        if (r == null) return;
        try {
            r.stop();
        } catch (RuntimeException ignored) {
        } finally {
            r.release();
        }
    }
}
