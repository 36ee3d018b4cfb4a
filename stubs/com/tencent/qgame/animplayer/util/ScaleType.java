/* Stand-in for VAP (com.tencent.qgame.animplayer), which no registry serves; the video decoder and
 * renderer are not rebuilt here:
 * the named ways to lay out the video. */
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP, FIT_X
}
