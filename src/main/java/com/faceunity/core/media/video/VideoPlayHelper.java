package com.faceunity.core.media.video;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 处理视频播放
 */
@NBSInstrumented
public class VideoPlayHelper {

    public VideoDecoderListener a;

    /**
     * Static accessor that VideoPlayHelper$1 uses to read the listener; the result may be null.
     */
    public static VideoDecoderListener a(VideoPlayHelper helper) {
        return helper.a;
    }

    public interface VideoDecoderListener {
        void a(byte[] content, int width, int height);
    }

}
