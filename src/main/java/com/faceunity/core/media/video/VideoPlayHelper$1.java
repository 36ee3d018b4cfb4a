package com.faceunity.core.media.video;

import com.faceunity.core.utils.VideoDecoder;

class VideoPlayHelper$1 implements VideoDecoder.OnReadPixelListener {
    public VideoPlayHelper val$a;

    VideoPlayHelper$1(VideoPlayHelper helper) {
        this.val$a = helper;
    }

    @Override
    public void onReadPixel(int width, int height, byte[] argb) {
        // With no listener the frame is dropped; note the pixels move to the first argument.
        if (VideoPlayHelper.a(this.val$a) != null) {
            VideoPlayHelper.a(this.val$a).a(argb, width, height);
        }

    }
}
