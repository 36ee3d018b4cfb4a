/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves; the SVGA rendering
 * engine is not rebuilt here:
 * the playback events of an SVGAImageView. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
