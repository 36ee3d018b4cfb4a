/*
 * Wraps another drawable so that it reports a fixed intrinsic height and the inner drawable's
 * width. It draws the inner drawable centred in its bounds, scaled to the bounds' width and moved
 * down by offsetTop. It registers as the inner drawable's callback and forwards invalidate and
 * scheduling requests to its own callback. This lets animated content redraw through the host
 * view. Visibility changes are passed down, and alpha and colour filters are ignored.
 */
package com.cq.wobo.noble

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class NobleLvDrawable(
    val drawable: Drawable,
    val height: Int,
    val offsetTop: Float
) : Drawable(), Drawable.Callback {
    init {
        drawable.callback = this
        // The inner bounds stay at intrinsic size, so draw scales relative to that size.
        drawable.setBounds(
            0, 0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
    }

    override fun draw(canvas: Canvas) {
        // For example, bounds 120px wide over an inner width of 60 give a scale of 2.
        val scale = this.bounds.width().toFloat() / drawable.bounds.width().toFloat()
        val offsetLeft = (this@NobleLvDrawable.bounds.width() - intrinsicWidth) / 2f
        val offsetTop = (this@NobleLvDrawable.bounds.height() - intrinsicHeight) / 2f + this.offsetTop
        val save = canvas.save()
        try {
            canvas.translate(
                offsetLeft,
                offsetTop
            )
            // The pivot is given in translated coordinates, so it lands on the centre of the
            // wrapper's original bounds.
            canvas.scale(
                scale,
                scale,
                this.bounds.width() / 2f - offsetLeft,
                this.bounds.height() / 2f - offsetTop
            )
            drawable.draw(canvas)
        } finally {
            // Restoring stops the translate and scale from affecting later drawing on the same
            // canvas.
            canvas.restoreToCount(save)
        }
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    override fun getIntrinsicWidth(): Int {
        return drawable.intrinsicWidth
    }

    override fun invalidateDrawable(who: Drawable) {
        callback?.invalidateDrawable(this)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        callback?.scheduleDrawable(this, what, `when`)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        drawable.setVisible(visible, restart)
        return super.setVisible(visible, restart)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        callback?.unscheduleDrawable(this, what)
    }
}
