/*
 * Keeps an optional listener in field a. Through PixelForwarder, it hands each frame of pixels
 * read by a VideoDecoder to that listener, and frames are dropped while no listener is set.
 */
package com.faceunity.core.media.video;

import com.faceunity.core.utils.VideoDecoder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 处理视频播放
 */
@NBSInstrumented
public class VideoPlayHelper {

    public VideoDecoderListener a;

    /**
     * Static accessor that PixelForwarder uses to read the listener; the result may be null.
     */
    public static VideoDecoderListener listenerOf(VideoPlayHelper helper) {
        return helper.a;
    }

    public interface VideoDecoderListener {
        void a(byte[] content, int width, int height);
    }

    /**
     * Adapts VideoDecoder.OnReadPixelListener to the helper's listener, reordering the arguments
     * from (width, height, argb) to (argb, width, height).
     */
    static class PixelForwarder implements VideoDecoder.OnReadPixelListener {
        public VideoPlayHelper helper;

        PixelForwarder(VideoPlayHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onReadPixel(int width, int height, byte[] argb) {
            if (VideoPlayHelper.listenerOf(this.helper) != null) {
                VideoPlayHelper.listenerOf(this.helper).a(argb, width, height);
            }

        }
    }
}
