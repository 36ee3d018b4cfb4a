/*
 * Shows a task guide bubble at the bottom end of a CBContainer and hands control back when it
 * closes. show() creates it, stores onFinish and adds it 33dp tall, 88dp from the end and 42dp
 * from the bottom. On attach it loads the icon and passes a five-second runAfterDelay block that
 * calls removeFromParent, and every detach runs onFinish.
 */
package com.galnotec.live.guide3.v2509.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.dorraro.base.bottom.container.parent.CBContainer
import com.galnotec.live.guide3.v2509.loadGuideIcon
import com.galnotec.live.guide3.v2509.runAfterDelay
import com.rensano.android.activity.R
import java.util.concurrent.TimeUnit

class TaskGuideView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Read on every detach, so it must be set first; show() assigns it before addView.
     */
    lateinit var onFinish: Runnable

    init {
        View.inflate(context, R.layout.guide_2509_task_view, this)
    }

    /**
     * Placed after init so findViewById runs on the already inflated layout; moved above it, the
     * lookup would find nothing.
     */
    val imageView = findViewById<ImageView>(R.id.mMhtIv)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imageView.loadGuideIcon()
        runAfterDelay(5, TimeUnit.SECONDS) {
            removeFromParent()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs on any detach, whether it comes from the timed removal or from the container
        // dropping the view.
        onFinish.run()
    }

    companion object {

        fun show(parent: CBContainer, onFinish: Runnable) {
            TaskGuideView(parent.context, null)
                .also {
                    it.onFinish = onFinish
                    parent.addView(
                        it,
                        FrameLayout.LayoutParams(
                            WRAP_CONTENT,
                            parent.context.dipToPx(33f),
                            Gravity.END or Gravity.BOTTOM
                        ).also {
                            it.marginEnd = parent.context.dipToPx(88f)
                            it.bottomMargin = parent.context.dipToPx(42f)
                        }
                    )
                }
        }
    }
}
