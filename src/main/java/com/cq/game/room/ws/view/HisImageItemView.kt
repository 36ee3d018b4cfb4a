/*
 * An image view whose alpha changes also drive its scale, with a scale setter that stays reachable
 * by name.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView

class HisImageItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    override fun setAlpha(alpha: Float) {
        // Only the exact end values change the scale: alpha 0 enlarges it to 1.45 and alpha 1
        // restores it to 1. Values in between leave the scale as it is.
        if (alpha == 0f) {
            setScaleXY(1.45f)
        } else if (alpha == 1f) {
            setScaleXY(1f)
        }
        super.setAlpha(alpha)
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @Keep
    @JvmName("setScaleXY")
    fun setScaleXY(scale: Float) {
        scaleX = scale
        scaleY = scale
    }
}
