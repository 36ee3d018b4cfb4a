/* Stand-in for VAP (com.tencent.qgame.animplayer), which no registry serves; the video decoder and
 * renderer are not rebuilt here:
 * the playback events of an AnimView. */
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.AnimConfig;

public interface IAnimListener {
    /** Asked before playing; returning false cancels the play. */
    default boolean onVideoConfigReady(AnimConfig config) {
        return true;
    }

    void onVideoStart();

    void onVideoRender(int frameIndex, AnimConfig config);

    void onVideoComplete();

    void onVideoDestroy();

    void onFailed(int errorType, String errorMsg);
}
