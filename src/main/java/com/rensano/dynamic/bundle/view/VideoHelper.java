/*
 * Holds app-wide video state in statics: a detach callback, an info-screen flag, an unnamed
 * boolean tag and a flag allowing playback off Wi-Fi. A lazily created singleton gives access to
 * the callback methods.
 */
package com.rensano.dynamic.bundle.view;

public class VideoHelper {

    private static VideoHelper singleton;
    public static boolean infoTag;
    public static boolean isInInfoActivity;// 是否在info
    public static VideoHelperCallBack videoCallBack;

    /**
     * It is synchronized so that two threads calling it first at the same moment cannot create two
     * instances.
     */
    public static synchronized VideoHelper getInstance() {
        if (singleton == null) {
            singleton = new VideoHelper();
        }
        return singleton;
    }

    public interface VideoHelperCallBack {
        void onDetach();
    }

    /**
     * The callback is static, so setting it through any instance replaces it for all callers. Only
     * one detach listener exists at a time.
     */
    public void setVideoHelperCallback(VideoHelperCallBack callBack) {
        videoCallBack = callBack;
    }

    public static VideoHelperCallBack getVideoCallBack() {
        return videoCallBack;
    }

    public void onDetach() {
        // This does nothing when no callback has been set.
        if (videoCallBack != null)
            videoCallBack.onDetach();
    }
    /**非wifi下是否允许播放视频*/
    private static boolean isAgree4G;

    public static boolean isIsAgree4G() {
        return isAgree4G;
    }

    public static void setIsAgree4G(boolean isAgree) {
        isAgree4G = isAgree;
    }
}
