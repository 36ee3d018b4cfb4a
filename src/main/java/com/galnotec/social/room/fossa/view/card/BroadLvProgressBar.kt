/*
 * Draws a normal ProgressBar clipped to a pill shape, reusing one Path for every frame, so both
 * ends of the track and of the progress fill come out as semicircles.
 */
package com.galnotec.social.room.fossa.view.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ProgressBar

class BroadLvProgressBar(
    context: Context, attrs: AttributeSet?
) : ProgressBar(context, attrs) {
    private val path = Path()

    /** Clips the bar to a rounded shape whose corner radius is half the height. */
    override fun onDraw(canvas: Canvas) {
        // The path is reused, so it must be cleared first or each frame's rectangle would pile up
        // on the previous ones.
        path.reset()
        // Half the height makes the corners meet in a semicircle; a 20-pixel-high bar gets radius
        // 10.
        val radius = height / 2f
        path.addRoundRect(0f, 0f, width + 0f, height + 0f, radius, radius, Path.Direction.CW)
        val count = canvas.save()
        try {
            canvas.clipPath(path)
            super.onDraw(canvas)
        } finally {
            // Restoring in finally keeps the clip from leaking into later drawing on the same
            // canvas even if super.onDraw throws.
            canvas.restoreToCount(count)
        }
    }
}
