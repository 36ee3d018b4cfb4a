/*
 * Runs an on-screen guide of three steps by keeping at most one overlay child at a time.
 * startGuide shows step 3 at once if currentStage is already 1. Otherwise it clears the overlay
 * and holds step 3 in pendingAction until currentStage is set to 1. Steps 1 and 2 chain by click:
 * step 1 opens step 2, and step 2 calls startGuide. balanceView must be assigned before any
 * showStep call, because showStep always writes its translationZ.
 */
package com.cq.business.tul.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.cq.business.tul.R
import com.cq.lib.appcompat.dipToPx
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 指引View
 */
class GuideView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * 当前阶段
     */
    var currentStage = 0
        set(value) {
            field = value
            // Reaching stage 1 runs the held action once and then clears it, so setting stage 1
            // again does nothing more.
            if (value == 1) {
                // 执行等待中的步骤
                if (null != pendingAction) {
                    pendingAction!!.run()
                    pendingAction = null
                }
            } else {
                // Any stage other than 1 removes step 3 if it is showing; steps 1 and 2 are left
                // in place.
                if (getChildAt(0) is Step3) {
                    showStep(0)
                }
            }
        }
    private var pendingAction: Runnable? = null
    lateinit var balanceView: BalanceView
    fun startGuide() {
        // 当前已经是阶段1
        if (currentStage == 1) {
            showStep(3)
        } else {
            // 等阶段变为1后再显示第三步
            pendingAction = Runnable { showStep(3) }
            showStep(0)
        }
    }

    fun showStep(step: Int) {
        // Each step replaces the previous overlay; step 0 only clears it.
        removeAllViews()
        // Steps 1 and 2 raise the guide to 20. Step 2 also lifts balanceView to 30, above the
        // guide.
        translationZ = if (step in 1..2) 20f else 0f
        balanceView.translationZ = if (step == 2) 30f else 0f
        when (step) {
            0 -> return
            1 -> {
                val view: FrameLayout = Step1(context) { showStep(2) }
                addView(view)
            }
            2 -> {
                val view: FrameLayout = Step2(context) { startGuide() }
                addView(view)
            }
            3 -> {
                val view: FrameLayout = Step3(context)
                addView(view)
            }
        }
    }

    /**
     * 阶段一
     */
    @NBSInstrumented
    private class Step1(context: Context, next: Runnable) : FrameLayout(context) {
        init {
            // Being clickable, the dimmed overlay consumes touches instead of passing them to the
            // views beneath.
            isClickable = true
            setBackgroundColor(0xB3000000.toInt())
            View.inflate(context, R.layout.tul_guide_step1, this)
            // Both the go and close buttons advance to step 2; closing does not end the guide.
            findViewById<ImageView>(R.id.goIv).setOnClickListener { next.run() }
            findViewById<ImageView>(R.id.closeIv).setOnClickListener { next.run() }
        }
    }

    /**
     * 阶段二
     */
    private class Step2(context: Context, private val next: Runnable) : FrameLayout(context) {
        init {
            isClickable = true
            setBackgroundColor(0xB3000000.toInt())
            val image = AppCompatImageView(context)
            image.setImageResource(R.drawable.tul_v3_pic_22)
            addView(image)
        }

        /**
         * A tap anywhere on this step restarts through startGuide, which shows step 3 now or once
         * currentStage becomes 1.
         */
        override fun performClick(): Boolean {
            next.run()
            return super.performClick()
        }

        /**
         * The image is added without layout params, so it gets these: wrap content, inset 18dp
         * from the start and 28dp from the top.
         */
        override fun generateDefaultLayoutParams(): LayoutParams {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.marginStart = context.dipToPx(18F)
            lp.topMargin = context.dipToPx(28F)
            return lp
        }
    }

    /**
     * 阶段三
     */
    private class Step3(context: Context) : FrameLayout(context) {
        init {
            isClickable = true
            setBackgroundColor(0xB3000000.toInt())
            val image = AppCompatImageView(context)
            image.setImageResource(R.drawable.tul_v3_pic_23)
            addView(image)
        }

        override fun generateDefaultLayoutParams(): LayoutParams {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // This places the image centered at the bottom, 132dp above the edge.
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            lp.bottomMargin = context.dipToPx(132F)
            return lp
        }
    }
}
