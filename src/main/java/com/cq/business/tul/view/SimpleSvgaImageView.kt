/*
 * An SVGA image view that clears its callback when detached, before running the parent's own
 * detach handling.
 */
package com.cq.business.tul.view

import android.content.Context
import android.util.AttributeSet

import com.opensource.svgaplayer.SVGAImageView

class SimpleSvgaImageView(context: Context, attrs: AttributeSet?) : SVGAImageView(context, attrs) {

    override fun onDetachedFromWindow() {
        callback = null
        super.onDetachedFromWindow()
    }

}
