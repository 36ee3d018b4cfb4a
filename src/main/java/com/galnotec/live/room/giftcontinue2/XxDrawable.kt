package com.galnotec.live.room.giftcontinue2

import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.cq.lib.appcompat.dipToPx
import com.cq.res.lib.drawable.number.ImageTextDrawable
import com.galnotec.live.room.optimization.gift.SeriesRes

/**
 * Shows a combo count as "x<number>" drawn with the series digit pictures.
 */
object XxDrawable {

    /**
     * A new count pulses from 2x back to normal size; long-press updates skip the pulse, since
     * those counts change every tick.
     */
    fun showNumber(imageView: ImageView, number: Int, isLongPress: Boolean) {
        val context = imageView.context
        imageView.setImageDrawable(
            ImageTextDrawable(SeriesRes.getInstance(), "x$number", context.dipToPx(19f), -context.dipToPx(2f))
        )
        if (!isLongPress) {
            imageView.animate().cancel()
            imageView.scaleX = 2f
            imageView.scaleY = 2f
            imageView.animate().scaleX(1f).scaleY(1f).setDuration(350)
                .setInterpolator(DecelerateInterpolator()).start()
        }
    }
}
