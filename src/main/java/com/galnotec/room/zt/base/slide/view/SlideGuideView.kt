/*
 * Full-screen guide overlay: show attaches it to a parent and dismisses the dialog form of the
 * guide. A tap removes it and records that the guide is no longer needed. Leaving the window runs
 * the caller's onFinish.
 */
package com.galnotec.room.zt.base.slide.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.galnotec.live.guide3.v2509.Guide2509
import com.rensano.android.activity.R

class SlideGuideView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.slide_guide_view, this)
        // Clickable so that taps reach performClick and are consumed instead of passing to the
        // views beneath.
        isClickable = true
    }

    private lateinit var onFinish: Runnable

    override fun performClick(): Boolean {
        removeFromParent()
        Guide2509.setSlideGuideNeededValue(false)
        return super.performClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs on any detach, including when the parent itself is torn down, not only after a tap.
        onFinish.run()
    }

    companion object {
        fun show(parent: ViewGroup, onFinish: Runnable) {
            val view = SlideGuideView(parent.context, null)
            // Set before addView so that onFinish is ready before the view can ever detach.
            view.onFinish = onFinish
            parent.addView(view)
            SlideGuideDialog.dismissGuide(parent.context)
        }

    }
}
