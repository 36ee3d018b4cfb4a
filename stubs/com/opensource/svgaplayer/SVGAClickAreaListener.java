/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves; the SVGA rendering
 * engine is not rebuilt here:
 * called with the key of a clickable area that was tapped. */
package com.opensource.svgaplayer;

public interface SVGAClickAreaListener {
    void onClick(String clickKey);
}
