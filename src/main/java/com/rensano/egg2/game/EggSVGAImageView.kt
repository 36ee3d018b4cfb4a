/*
 * An SVGAImageView that clears its callback before the parent's detach logic runs, so a detached
 * view holds no listener.
 */
package com.rensano.egg2.game

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView

class EggSVGAImageView(context: Context, attrs: AttributeSet?) : SVGAImageView(context, attrs) {

    override fun onDetachedFromWindow() {
        setCallback(null)
        super.onDetachedFromWindow()
    }
}
