/*
 * Builds a row of three bet options, each with a bobbing SVGA icon, a button and a stack of
 * floating number labels. Bet ids are 1-based and map to option index betId − 1 after clamping to
 * 1..3. Number labels come from a pool of 30 owned by this row. Adding a label to an option's
 * container starts the label's scale-in and also starts the rise-and-fade of the label below it.
 * That label then removes itself and goes back to the pool through the container's removal hook.
 */
package com.cq.business.tul.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pools
import androidx.core.view.get
import androidx.core.view.isVisible
import com.cq.business.tul.R
import com.cq.business.tul.model.BetSuc
import com.cq.business.tul.model.setBetEnabled
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.dipToPxFloat
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.library.utils.Image
import com.cq.library.utils.buildSpannable
import com.cq.wobo.LevelImage
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.utils.SVGARange
import kotlin.ranges.coerceIn

class BetOptions(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    init {
        // Children don't clip, so labels can float above an option's bounds.
        clipChildren = false
        for (i in 0..2) {
            // Added without layout params, so each option gets generateDefaultLayoutParams.
            addView(BetOption(context, i))
        }
    }

    /**
     * Capacity 30: once the pool is full, release returns false and further labels are not kept.
     */
    private val tvPool = Pools.SimplePool<FloatTv>(30)

    /**
     * Shows one total per option, taken from selfBets by position; entries past the array's end
     * count as 0. Example: [0, 300] clears option 0, shows 300 on option 1 and clears option 2.
     */
    fun setSelfBets(gameId: String, selfBets: Array<Int>) {
        val hasBet = selfBets.any { it > 0 }
        setBetEnabled(gameId, hasBet)

        for (i in 0 until childCount) {
            val option = getChildAt(i)
            if (option is BetOption) {
                val number = selfBets.getOrElse(i, defaultValue = { 0 })
                if (number <= 0) {
                    // Each removed label is released to the pool by
                    // FloatTvContainer.onViewRemoved.
                    option.numContainer.removeAllViews()
                } else {
                    val textView = tvPool.acquire() ?: FloatTv(context)
                    textView.removeFromParent()
                    // Reset before addView because a pooled label keeps the scale, alpha and
                    // offset its last animation left. If cancelling ran an end callback after the
                    // label was added, that callback would detach it again.
                    textView.resetState()
                    textView.setNumber(number)
                    option.numContainer.addView(textView)
                }
            }
        }
    }

    fun clearOptionEffect(data: BetSuc) {
        // Clamp, then shift to a 0-based index: betId 0 → option 0, betId 5 → option 2. This
        // restarts that option's SVGA animation without the one-frame range used on attach.
        val optionIndex = data.betId.coerceIn(1, 3) - 1
        val betOption = this[optionIndex] as BetOption
        betOption.svgaView.startAnimation()
    }

    fun addBet(data: BetSuc) {
        setBetEnabled(data.gameId, data.myCount > 0)

        val betOptionIndex = data.betId.coerceIn(1, 3) - 1
        val betOption = this[betOptionIndex] as BetOption
        val floatTv = (tvPool.acquire() ?: FloatTv(context))
        floatTv.removeFromParent()
        floatTv.resetState()
        floatTv.setNumber(data.myCount)
        // Adding the total label starts its scale-in and the out-animation of the label below it.
        betOption.numContainer.addView(floatTv)
        // previousFloatTv is then that rising label, so it shows the increment while the new total
        // stays. Example: myCount 300 and addCount 100 leave 300 in place and float 100 away. With
        // no earlier label, one is created at index 0; onViewAdded finds it at childCount − 2 and
        // starts its out-animation.
        betOption.numContainer.previousFloatTv.setNumber(data.addCount)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        for (i in 0 until childCount) {
            val option = getChildAt(i)
            if (option is BetOption) {
                option.apply {
                    btnView.isEnabled = enabled
                    // Disabled options hide their number stack as well as disabling the button.
                    numContainer.isVisible = enabled
                }
            }
        }
    }

    fun setOnBetClickListener(listener: OnBetClickListener) {
        for (i in 0 until childCount) {
            val option = getChildAt(i)
            if (option is BetOption) {
                option.btnView.setOnClickListener {
                    // Reports 1-based ids, the same range addBet and clearOptionEffect clamp to.
                    // Only the children present at this call get the listener.
                    listener.onBetClick(option.index + 1)
                }
            }
        }
    }

    fun interface OnBetClickListener {
        fun onBetClick(betId: Int)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Zero width with weight 1 splits the row equally in the default horizontal orientation.
        return LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    }

    /**
     * One of the three options. index picks its SVGA asset and button image from the companion
     * arrays, so it must stay within 0..2.
     */
    private class BetOption(context: Context, val index: Int) : FrameLayout(context) {

        val parser = SVGAParser(context)
        val svgaView: SVGAImageView
        val btnView: ImageView
        val numContainer: FloatTvContainer
        val floatAnimator: Animator

        init {
            clipChildren = false
            inflate(context, R.layout.tul_bet_option_layout, this)
            svgaView = findViewById(R.id.svgaIv)
            btnView = findViewById(R.id.btnIv)
            btnView.setImageResource(imageIds[index])
            numContainer = findViewById(R.id.numLy)

            // Bobs the SVGA icon up 10dp and back, 1 s each way, repeating without end while
            // attached.
            floatAnimator = ObjectAnimator.ofFloat(
                svgaView,
                "translationY",
                0f,
                -context.dipToPxFloat(10f)
            ).apply {
                duration = 1000
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Decodes again on every attach. A result that arrives after the view has detached is
            // ignored, and on error nothing happens.
            parser.decodeFromAssets(svgaPaths[index], object : SVGAParser.ParseCompletion {

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (!isAttachedToWindow) return
                    svgaView.apply {
                        setVideoItem(videoItem)
                        // Plays only the range that starts at frame 0 with length 1, not reversed.
                        startAnimation(SVGARange(0, 1), false)
                    }
                }

                override fun onError() {
                }
            })
            floatAnimator.start()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Stops the endless bob while detached; the next attach starts it again.
            floatAnimator.end()
        }
    }

    /**
     * A number label whose text is a row of digit images. It animates in by scaling and out by
     * rising and fading.
     */
    private class FloatTv(context: Context) : AppCompatTextView(context) {

        private val moveDistance = context.dipToPxFloat(14f)
        private val secondOffset = context.dipToPxFloat(8f)

        // Rises, then fades out and removes itself from its container.
        private val outAnimLazy = lazy(LazyThreadSafetyMode.NONE) {
            AnimatorSet().apply {
                // Step 1, 200 ms: moves up 14dp, accelerating.
                val mov1 = ObjectAnimator.ofFloat(this@FloatTv, "translationY", 0f, -moveDistance)
                    .apply {
                        duration = 200
                        interpolator = AccelerateInterpolator()
                    }
                // Step 2, 400 ms: drives setSecondMov from 0 to 1, fading to transparent while
                // rising a further 8dp. At 0.5 the label is half transparent at −18dp.
                val mov2 = ObjectAnimator.ofFloat(this@FloatTv, "secondMov", 0f, 1f)
                    .apply {
                        duration = 400
                        interpolator = DecelerateInterpolator(0.8f)
                    }
                playSequentially(mov1, mov2)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Leaving the container makes FloatTvContainer.onViewRemoved release this
                        // label to the pool.
                        this@FloatTv.removeFromParent()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
        }
        private val inAnimLazy = lazy(LazyThreadSafetyMode.NONE) {
            // Pops the label to 110% and back within 100 ms, through setScaleXY.
            ObjectAnimator.ofFloat(this@FloatTv, "scaleXY", 1f, 1.1f, 1f)
                .apply {
                    duration = 100
                    interpolator = LinearInterpolator()
                }
        }

        init {
            gravity = Gravity.END
            minWidth = context.dipToPx(75f)
            // Only sets duration and interpolator on the view's property animator; nothing starts
            // here.
            animate()
                .setDuration(800)
                .setInterpolator(DecelerateInterpolator(0.76f))
        }

        fun getInAnim(): Animator = inAnimLazy.value

        fun getOutAnim(): Animator = outAnimLazy.value

        fun resetState() {
            // Only cancels an out-animation that already exists, so a fresh label doesn't build
            // one just to reset it.
            if (outAnimLazy.isInitialized()) outAnimLazy.value.cancel()
            scaleX = 1f
            scaleY = 1f
            translationY = 0f
            alpha = 1f
        }

        fun setNumber(number: Int) {
            // Builds a leading tul_num_10 image given a 2dp top, then one image per decimal digit,
            // looked up by the name tul_num_<digit>.
            text = buildSpannable {
                val topSpace = context.dipToPx(2f)

                ContextCompat.getDrawable(context, R.drawable.tul_num_10)?.let {
                    val image = Image(it)
                    image.setTop(topSpace)
                    text.append(image.buildSpannable())
                }

                var copiesOffset = 0
                number.toString().forEach {
                    ContextCompat.getDrawable(context, LevelImage.getResourceId("tul_num_$it"))
                        ?.let { d ->
                            text.append(Image(d).apply {
                                // Each digit after the first gets a −2dp left so the digits sit
                                // closer. Example: 305 gives 3, then 0 and 5 each shifted. The
                                // counter advances even when a drawable is not found.
                                if (copiesOffset > 0) setLeft(-topSpace)
                            }.buildSpannable())
                        }
                    copiesOffset++
                }
            }
        }

        @Keep
        fun setScaleXY(scale: Float) {
            scaleX = scale
            scaleY = scale
        }

        @Keep
        fun setSecondMov(value: Float) {
            alpha = 1 - value
            // Continues from the −14dp where step 1 ended and reaches −22dp at 1.
            translationY = -moveDistance + value * -secondOffset
        }
    }

    /**
     * Holds one option's number labels. All of them share the same bottom-end spot, so only their
     * animations move them apart.
     */
    private class FloatTvContainer(
        context: Context,
        attrs: AttributeSet?,
    ) : FrameLayout(context, attrs) {

        private val itemHeight = context.dipToPx(15f)
        private val bottomOffset = context.dipToPx(48f)

        // Shares the FloatTv pool of the enclosing BetOptions, if there is one.
        private val poolLazy =
            lazy(LazyThreadSafetyMode.NONE) {
                (parent as? View)?.parent
                    ?.let { it as? BetOptions }
                    ?.tvPool
            }
        /**
         * The lookup runs once, on first use: the parent must be a BetOption whose parent is
         * BetOptions. A null result is cached too, and then removed labels are not pooled.
         */
        private val pool: Pools.SimplePool<FloatTv>?
            get() = poolLazy.value

        init {
            clipChildren = false
        }

        // The previous float text, or a new one placed at the bottom when there is none.
        val previousFloatTv: FloatTv
            get() = getChildAt(childCount - 2) as? FloatTv ?: FloatTv(context).also {
                // When the container is empty, getChildAt(-1) returns null, so the first call
                // inserts a new label at index 0.
                addView(it, 0)
            }

        override fun onViewAdded(child: View?) {
            super.onViewAdded(child)
            if (child !is FloatTv) return
            // Each added label pops in. The label at childCount − 2, just below the newest, starts
            // to rise out.
            child.getInAnim().start()
            if (childCount > 1) {
                (this[childCount - 2] as FloatTv).getOutAnim().start()
            }
        }

        override fun onViewRemoved(child: View?) {
            super.onViewRemoved(child)
            if (child !is FloatTv) return
            // Also runs for removeAllViews, so cleared labels return to the pool as well.
            pool?.release(child)
        }

        override fun generateDefaultLayoutParams(): LayoutParams {
            // Each label is wrap-content wide and 15dp high, anchored at the bottom-end corner
            // 48dp above the bottom.
            return LayoutParams(
                LayoutParams.WRAP_CONTENT,
                itemHeight
            ).apply {
                gravity = Gravity.END or Gravity.BOTTOM
                bottomMargin = bottomOffset
            }
        }
    }

    private companion object {

        /**
         * Indexed by BetOption.index; the order sets which asset and button image each of the
         * three options gets.
         */
        val svgaPaths = arrayOf(
            "tul240626/wuqi_caijue2.svga",
            "tul240626/wuqi_liehuo2.svga",
            "tul240626/wuqi_yanyue2.svga",
        )

        val imageIds = arrayOf(
            R.drawable.tul_pic_65,
            R.drawable.tul_pic_66,
            R.drawable.tul_pic_67,
        )
    }
}
