/*
 * Composite drawable that draws a level drawable centred, with an optional star animation on top,
 * both scaled so the declared width fills the bounds. It registers itself as callback of both
 * children and forwards their invalidate and schedule requests upward as its own. A host therefore
 * redraws it while the star animates. Visibility changes are passed down to both children.
 */
package com.cq.wobo.level

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.graphics.withSave

class ConsumeLvDrawable(
    private val lvDra: Drawable,
    private val starDra: LvSVGADrawable?,
    private val width: Int,
    private val height: Int
) : Drawable(), Drawable.Callback {

    init {
        lvDra.callback = this
        starDra?.callback = this
    }

    override fun draw(canvas: Canvas) {
        // Everything after this is drawn in the unscaled space. For example, bounds 60 px wide
        // with a declared width of 30 give scale 2.
        val scale = bounds.width() / intrinsicWidth.toFloat()
        // These offsets centre lvDra's bounds. With bounds 60x40, lvDra 20x10 and scale 2: dx =
        // (60-40)/2 = 10 and dy = (40-20)/2 = 10, applied as 5,5 before scaling.
        val dx = (bounds.width() - lvDra.bounds.width() * scale) / 2f
        val dy = (bounds.height() - lvDra.bounds.height() * scale) / 2f

        canvas.withSave {
            scale(scale, scale)
            withSave {
                translate(dx / scale, dy / scale)
                lvDra.draw(canvas)
            }
            // This runs after the inner restore, so the star is scaled but not translated.
            starDra?.draw(canvas)
        }
    }

    override fun getIntrinsicHeight() = height
    override fun getIntrinsicWidth() = width

    override fun invalidateDrawable(who: Drawable) {
        //向上传
        this.callback?.invalidateDrawable(this)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        this.callback?.scheduleDrawable(this, what, `when`)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        lvDra.setVisible(visible, restart)
        starDra?.setVisible(visible, restart)
        return super.setVisible(visible, restart)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        this.callback?.unscheduleDrawable(this, what)
    }

    override fun getOpacity() = PixelFormat.TRANSPARENT
    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }
}
