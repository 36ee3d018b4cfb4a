/* Stand-in for VAP (com.tencent.qgame.animplayer), which no registry serves; the video decoder and
 * renderer are not rebuilt here:
 * how the video is laid out in its view. */
package com.tencent.qgame.animplayer.util;

import android.widget.FrameLayout;

import kotlin.Pair;

public interface IScaleType {
    FrameLayout.LayoutParams getLayoutParam(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight, FrameLayout.LayoutParams layoutParams);

    Pair<Integer, Integer> getRealSize();
}
