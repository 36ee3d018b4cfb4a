/*
 * Loads a bundled SVGA animation from the app assets and, once the parser reports success, shows
 * it on the given image view and starts playback; parse errors are ignored.
 */
package com.cq.gemstone.utils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class Utils {

    public static void loadClownSvga(SVGAParser parser, final SVGAImageView imageView) {
        parser.decodeFromAssets("gemstone_clown.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                // Parsing finishes later, so the view may have left the window by then; it is only
                // updated while still attached.
                if (imageView.isAttachedToWindow()) {
                    imageView.setImageDrawable(new SVGADrawable(videoEntity));
                    imageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                //nothing to do
            }
        }, null);
    }
}
