/*
 * Drives an SVGA drawable as a level badge: level becomes the frame index, and show un-clears it.
 */
package com.cq.wobo.level;

import com.opensource.svgaplayer.SVGADrawable;

public class Utils {

    static public void setLevel(SVGADrawable drawable, int level) {
        drawable.setCurrentFrame(level);
    }

    static public void show(SVGADrawable drawable) {
        drawable.setCleared(false);
    }
}
