/* Stand-in for VAP (com.tencent.qgame.animplayer), which no registry serves; the video decoder and
 * renderer are not rebuilt here:
 * what is known of the video being played. */
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int width = 0;
    public int height = 0;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int fps = 0;
    public int totalFrames = 0;
    public boolean isMix = false;
}
