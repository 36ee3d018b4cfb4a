/*
 * Builds a clickable widget that inflates its layout, paints its number text with a vertical
 * yellow-to-orange gradient and opens a routed page on click. The caller makes it visible through
 * showNumber, and hiding it is left to the caller.
 */
package com.galnotec.live.activities.lucky.treasure

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.ext.view.isRapidClick
import com.galnotec.router.VLRouter
import com.rensano.android.activity.R

class LuckyTreasureIconView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val numberText: TextView

    init {
        isClickable = true
        inflate(context, R.layout.act_lucky_treasure_icon_view, this)
        numberText = findViewById(R.id.mNumTv)
        // The gradient runs from y 0 to the text size, so it spans one line height; CLAMP keeps
        // the end colours beyond that range.
        numberText.paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            numberText.textSize,
            0xffffe164.toInt(),
            0xffffb31b.toInt(),
            Shader.TileMode.CLAMP
        )
    }

    fun showNumber(num: Long) {
        visibility = View.VISIBLE
        numberText.text = num.toString()
    }

    override fun performClick(): Boolean {
        // Rapid clicks skip only the navigation; super.performClick still runs, so click listeners
        // fire either way.
        if (!isRapidClick()) {
            VLRouter.start("JHSS://MHT/LuckyTreasure", context)
        }
        return super.performClick()
    }
}
