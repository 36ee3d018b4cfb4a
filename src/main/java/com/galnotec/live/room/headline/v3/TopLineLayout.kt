/*
 * Shows a one-line headline bar in a live room. Each RoomTop message from the FRoom subscription
 * made on attach goes to onResult, which fills the views, starts a per-second countdown and slides
 * the bar down into place. When the slide ends, the tip text scrolls across as an endless marquee.
 * The bar stays GONE until a message arrives, and it hides again when the countdown passes zero or
 * the view detaches. The two animators and leftTime are shared state: each new message cancels the
 * running animations and restarts the countdown, so only one headline plays at a time.
 */
package com.galnotec.live.room.headline.v3

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.galnotec.live.room.headline.v2.HelpClick
import com.galnotec.live.room.headline.v2.bean.RoomTop
import com.galnotec.live.room.optimization.config.RoomTextConfig
import com.galnotec.router.VLRouter
import com.galnotec.router.isMhtLink
import com.rensano.android.activity.R
import java.util.concurrent.TimeUnit

/**
 * 直播间-头条消息v3
 */
internal class TopLineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Fixed bar height of 24dp. onMeasure forces exactly this height, and the slide-in starts one
     * lineHeight above the resting position.
     */
    private val lineHeight: Int = context.dipToPx(24f)
    private val helpClick = HelpClick()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so inflating here
     * comes before the findViewById lookups below and lets them find the inflated children.
     */
    init {
        inflate(context, R.layout.view_room_top_line_v3, this)
    }

    private val backgroundView = findViewById<View>(R.id.roomTopBackgroundView)
    private val tipView = findViewById<TextView>(R.id.roomTopTipTV)
    private val animContainer = findViewById<View>(R.id.animLayout)
    private val giftView = findViewById<ImageView>(R.id.rocketGift)
    /**
     * The help and time views forward their clicks to the same HelpClick. onResult puts the
     * current RoomTop in each view's tag before the bar becomes visible.
     */
    private val helpView = findViewById<ImageView>(R.id.roomTopHelpView).apply {
        setSafeClickListener {
            helpClick.onHelpClick(it)
        }
    }
    private val timeView = findViewById<TextView>(R.id.roomTopTimeView).apply {
        setSafeClickListener {
            helpClick.onHelpClick(it)
        }
    }

    /**
     * Starts collapsed. Only onResult makes the bar visible.
     */
    init {
        visibility = GONE
    }

    private var marqueeAnimator: ObjectAnimator? = null
    private var slideAnimator: ObjectAnimator? = null

    /**
     * Seconds still to show. It is set from each message and drops by one on every countdown tick.
     */
    private var leftTime = 0
    private val countdownTask = object : Runnable {
        // Always gives minutes and two-digit seconds. For example, 125 gives 2 and 5, so "2:05".
        // 42 gives "0:42" and 7 gives "0:07".
        private fun formatTime(totalSeconds: Int): String {
            val minute = totalSeconds / 60
            val seconds = totalSeconds % 60
            return if (minute > 0) {
                if (seconds < 10) {
                    "$minute:0$seconds"
                } else {
                    "$minute:$seconds"
                }
            } else {
                if (seconds < 10) {
                    "0:0$seconds"
                } else {
                    "0:$seconds"
                }
            }
        }

        override fun run() {
            // The first run is posted with no delay and later runs follow at 1 s intervals. With
            // leftTime 3, the view shows 3, 2, 1 and 0 at 0 to 3 s, then hides at about 4 s
            // without rescheduling.
            if (leftTime < 0) {
                hide()
                return
            }
            timeView.text = formatTime(leftTime)
            leftTime -= 1
            // Reschedules itself through the view's handler. Besides the negative check, only the
            // removeCallbacks calls in onResult and onDetachedFromWindow stop the chain.
            postDelayed(this, TimeUnit.SECONDS.toMillis(1))
        }
    }

    /**
     * Called back by RoomTextConfig with a gift id found in the text. It reveals the gift image
     * and loads that gift's image URL into it.
     */
    private fun showGift(giftId: Long) {
        giftView.isVisible = true
        ImageOptions.create(0).let { options ->
            ImageLoader.getInstance().load(
                ImageConfig.create(giftView, ImageUrlConstants.getGiftImageUrl(giftId), options)
            )
        }
    }

    /**
     * 显示头条
     *
     * @param value 头条数据
     */
    private fun onResult(value: RoomTop) {
        // The tip text stays hidden during the slide-in. The slide listener reveals it when the
        // slide ends.
        tipView.isInvisible = true
        visibility = VISIBLE
        helpView.tag = value
        timeView.tag = value
        backgroundView.setBackgroundResource(value.backgroundRes)
        // The click listener is replaced for each message and captures that message. It reports
        // the click and sets the room source type only for links that pass isMhtLink("Room"). It
        // then routes shortUrl, which may be null, and calls processClick.
        setOnClickListener {
            RoomHSAnn.reportRoomClick("直播间头条点击")
            val shortUrl = value.clickInfo?.shortUrl
            if (shortUrl != null && shortUrl.isMhtLink("Room")) {
                RoomHSAnnV2.setRoomFromType("直播间" to "头条")
            }
            VLRouter.start(shortUrl, context)
            value.processClick(context)
        }
        RoomTextConfig.getInstance().setTextWithGift(
            tipView,
            value.textInfo
        ) { giftId -> showGift(giftId) }
        leftTime = value.leftTime
        // The pending tick from any earlier message is removed first, so two chains never
        // decrement leftTime at the same time.
        removeCallbacks(countdownTask)
        post(countdownTask)
        startSlideIn()
    }

    private fun startSlideIn() {
        // Any previous slide and marquee are cancelled so that a new message restarts both from
        // their beginning.
        slideAnimator?.cancel()
        marqueeAnimator?.cancel()
        marqueeAnimator = null
        // Moves the bar from one line height above (-24dp) down to 0 over 180 ms at constant
        // speed.
        slideAnimator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            -lineHeight.toFloat(),
            0f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 180
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Starts the marquee once the slide has ended.
                override fun onAnimationEnd(animation: Animator) {
                    tipView.isVisible = true
                    startMarquee()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    // Closes any open help popup as the new headline arrives.
                    helpClick.dismissPopup()
                }
            })
        }
        slideAnimator?.start()
    }

    /**
     * 隐藏
     */
    fun hide() {
        // Collapses the bar and cancels and drops both animators, so the next onResult builds them
        // afresh.
        helpClick.dismissPopup()
        visibility = GONE
        slideAnimator?.cancel()
        slideAnimator = null
        marqueeAnimator?.cancel()
        marqueeAnimator = null
    }

    /**
     * 开始跑马灯
     */
    private fun startMarquee() {
        // Width is 0 before the first layout. measure(0, 0) passes UNSPECIFIED specs, which gives
        // the container its natural width instead.
        var containerWidth = animContainer.width.toFloat()
        if (containerWidth == 0f) {
            animContainer.measure(0, 0)
            containerWidth = animContainer.measuredWidth.toFloat()
        }
        // The same fallback applies to the text, so the marquee distance is still known when the
        // bar has not been laid out yet.
        var textWidth = tipView.width.toFloat()
        if (textWidth == 0f) {
            tipView.measure(0, 0)
            textWidth = tipView.measuredWidth.toFloat()
        }
        marqueeAnimator?.cancel()
        // The text starts just past the right edge of the container and ends fully past its left
        // edge. For example, a 300 px container and 500 px text give 800 px of travel per cycle.
        marqueeAnimator = ObjectAnimator.ofFloat(tipView, "translationX", containerWidth, -textWidth)
            .apply {
                // Each cycle lasts 10,800 ms whatever the distance, so the scroll speed depends on
                // text length. For example, 800 px of travel moves at about 74 px/s.
                duration = 180 * 60L
                interpolator = LinearInterpolator()
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                addUpdateListener { animation ->
                    tipView.translationX = animation.animatedValue as Float
                }
                start()
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes to RoomTop messages, parsing each one into a RoomTop bean and passing it to
        // onResult.
        FRoom.createConverter("RoomTop").parseBean(RoomTop::class.java).setSuccessCallback(::onResult)
            .subscribeOn(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so it cannot call hide while the view is detached. hide then cancels
        // the animations.
        removeCallbacks(countdownTask)
        hide()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width comes from the parent, but height is always exactly lineHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY))
    }
}
