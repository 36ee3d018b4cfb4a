/*
 * SVGA view that starts its animation again each time it attaches to a window, but only when its
 * drawable is already an SVGADrawable.
 */
package com.rensano.egg2.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

public class Egg2SVGAImageView extends SVGAImageView {

    public Egg2SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getDrawable() instanceof SVGADrawable) {
            startAnimation();
        }
    }
}
