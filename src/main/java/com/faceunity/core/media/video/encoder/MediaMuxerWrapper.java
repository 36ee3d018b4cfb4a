/*
 * Coordinates one MediaMuxer shared by up to three encoders. a registers at most one video, one
 * audio and one audio-file encoder and counts them in b. Tracks are added through b before start.
 * e counts the encoders that are ready and starts the muxer, waking any waiters, once all
 * registered encoders are ready. f counts down and stops and releases the muxer when the count
 * drops to zero, and g writes samples only while the counter c is positive.
 */
package com.faceunity.core.media.video.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * 包装MediaMuxer的类
 * <p>
 * This class aggregates several methods to access MediaMuxer method.
 * You can use this class instead of MediaMuxer to handle encoded data
 * via MediaEncoder.
 */
public class MediaMuxerWrapper {

    /**
     * The muxer must be assigned before b, e, f or g are called.
     */
    public MediaMuxer a;
    /**
     * b holds the number of registered encoders; c is the number of e calls minus the number of f
     * calls.
     */
    public int b, c;
    /**
     * True from the start of the muxer until the count in f drops to zero.
     */
    public boolean d;
    /**
     * 是否请求停止
     */
    public volatile boolean e;

    /**
     * One slot per encoder type: video, audio and audio file.
     */
    public MediaEncoder f, g, h;

    public void a(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            if (f != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            f = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            if (g != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            g = encoder;
        } else if (encoder instanceof MediaAudioFileEncoder) {
            if (h != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            h = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }


        // Recounted from the three slots; for example, with video and audio registered, b becomes
        // 2.
        b = (f != null) ? 1 : 0;
        b += (g != null) ? 1 : 0;
        b += (h != null) ? 1 : 0;
    }


    public synchronized int b(final MediaFormat format) {
        // MediaMuxer accepts tracks only before start, so this throws once d is set.
        if (d)
            throw new IllegalStateException("muxer already started");
        final int trackIx = a.addTrack(format);
        return trackIx;
    }


    public synchronized boolean c() {
        return e;
    }


    public synchronized boolean d() {
        return d;
    }


    public synchronized boolean e() {
        c++;
        // With b = 2, the first call sets c to 1 and returns false, and the second sets c to 2,
        // starts the muxer and returns true. The b > 0 guard keeps the muxer stopped when no
        // encoder is registered.
        if ((b > 0) && (c == b)) {
            a.start();
            d = true;
            notifyAll();
        }
        return d;
    }


    public synchronized void f() {
        c--;
        // Any exception from stop or release is only printed, and d is cleared either way.
        if ((b > 0) && (c <= 0)) {
            try {
                a.stop();
                a.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            d = false;
        }
    }


    public synchronized void g(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        // Samples arriving while no encoder is counted as started are silently discarded.
        if (c > 0) {
            a.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
