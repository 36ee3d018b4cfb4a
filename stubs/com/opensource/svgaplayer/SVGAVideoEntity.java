/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves; the SVGA rendering
 * engine is not rebuilt here:
 * a parsed animation. This one keeps the source bytes it was made from but no frames, so it plays
 * as an animation of no length. */
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

public class SVGAVideoEntity {
    private final byte[] source;
    private final String cacheKey;
    private boolean antiAlias = true;
    private final SVGARect videoSize = new SVGARect(0, 0, 0, 0);
    private final int FPS = 15;
    private final int frames = 0;

    public SVGAVideoEntity(byte[] source, String cacheKey) {
        this.source = source;
        this.cacheKey = cacheKey;
    }

    public byte[] getSource() {
        return source;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean getAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }

    public int getFPS() {
        return FPS;
    }

    public int getFrames() {
        return frames;
    }

    /** Releases what the entity holds; nothing is held here beyond the source bytes. */
    public void clear() {
    }
}
