/*
 * A frame holding one rounded, translucent text bar that plays a join banner on each play call.
 * play stops any running animation, sets the text and runs slide-in then slide-out as one
 * sequence. The end listener hides the bar and runs the callback. Detaching cancels the animation,
 * which also reaches that listener, so a cut-short play still calls back.
 */
package com.galnotec.live.market.vip2.join

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cq.lib.appcompat.dipToPx

/**
 * Entry effect for low-tier joins (types 3 and 4): a text bar "欢迎 name 进入了房间" slides in from
 * the right, stays a moment and slides out again; onFinish runs once it has left.
 */
class LowJoinView(context: Context) : FrameLayout(context) {
    private val textView = TextView(context)
    private var animator: AnimatorSet? = null

    init {
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setSingleLine()
        val padding = context.dipToPx(12f)
        textView.setPadding(padding, 0, padding, 0)
        textView.background = GradientDrawable().also {
            it.cornerRadius = context.dipToPx(14f).toFloat()
            // Black with alpha 0x99 (153 of 255) gives a roughly 60% opaque backdrop.
            it.setColor(0x99000000.toInt())
        }
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, context.dipToPx(28f)))
        // Hidden until play; INVISIBLE keeps its layout size.
        textView.visibility = View.INVISIBLE
    }

    fun play(bean: RoomJoinSpecialBean, onFinish: Runnable) {
        // If the previous set is still running, cancelling it fires its end listener, so the
        // earlier onFinish runs before this play starts.
        animator?.cancel()
        textView.text = buildText(bean)
        textView.visibility = View.VISIBLE
        // Before the first layout the width is 0, so the screen width is used as the slide
        // distance. The bar enters from one width to the right and leaves to one width on the
        // left.
        val width = if (width > 0) width.toFloat() else resources.displayMetrics.widthPixels.toFloat()
        val slideIn = ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, width, 0f).setDuration(400)
        val slideOut = ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, 0f, -width).setDuration(400)
        // The delay on the second animator is how long the bar stays still: 400 ms in, 2000 ms
        // wait and 400 ms out, about 2.8 s in total.
        slideOut.startDelay = 2000
        animator = AnimatorSet().also {
            it.playSequentially(slideIn, slideOut)
            it.addListener(object : AnimatorListenerAdapter() {
                // The flag belongs to this play only, since each play builds a new set with its
                // own listener.
                private var done = false

                override fun onAnimationEnd(animation: Animator) {
                    // cancel() also ends the set; the item still counts as finished, once.
                    if (done) return
                    done = true
                    textView.visibility = View.INVISIBLE
                    onFinish.run()
                }
            })
            it.start()
        }
    }

    /** The text of textInfo with "+userInfo+" replaced by the short nickname. */
    private fun buildText(bean: RoomJoinSpecialBean): CharSequence {
        val textInfo = bean.textInfo
        // A missing textInfo or "text" key falls back to the built-in sentence that holds the
        // placeholder.
        val text = if (textInfo != null && textInfo.has("text")) textInfo.get("text").asString else "欢迎 +userInfo+ 进入了房间"
        // A missing short name replaces the placeholder with nothing.
        return text.replace("+userInfo+", bean.shortName ?: "")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animation when the view leaves the window; through the end listener the
        // pending onFinish still runs.
        animator?.cancel()
    }
}
