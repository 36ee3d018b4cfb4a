/*
 * Declares the callbacks a video view uses to hand its TextureView and SurfaceTexture to a host,
 * request audio focus, report focus loss and playback errors, and obtain a SimpleExoPlayer, which
 * three of the methods return.
 */
package com.rensano.dynamic.bundle.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * @description 视频播放接口回调
 */
public interface StoryVideoPlayViewCallBack {
    // 回传TextureView和SurfaceTexture
    void backSurfaceTexture(final TextureView textureview, final SurfaceTexture surfaceTexture);

    // 请求音频焦点
    void requestAudioFocus();

    // 全屏视频播放请求失去焦点
    void fullScreenLoseFoucse();

    // 视频播放出错
    void playerError();

    // 获取播放器
    SimpleExoPlayer getVideoPlayer();

    // 初始化播放器
    SimpleExoPlayer initVideoPlayer();

    SimpleExoPlayer getInitPlayer();
}
