/*
 * Shows one blind box goods item. bind loads the item's image and name, and when background is 1
 * it shows the card and starts its looping SVGA. Selection switches giftBg between the default
 * drawable and the boxBgs entry chosen by boxIndex, and hides the card while selected. The gift
 * image's tag holds the shake AnimatorSet that playShake, reset and cancelAnimations check.
 * playOpenAnimation flickers the background on a timer kept in disposable, and cancelAnimations,
 * also run on detach, stops both and restores the idle look.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.android.imageload.v2.ImageLoader
import com.welneza.view.LightingAnimationView
import com.cq.game.room.blindbox.v2.R
import com.cq.game.room.blindbox.v2.open.GoodsListItem
import com.opensource.svgaplayer.SVGAImageView
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 盲盒商品展示单元控件封装
 */
class BlindBoxGiftViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Exposed through getGiftImage so BlindBoxGiftFlyContainerV2 can copy its drawable, size and
     * position.
     */
    private lateinit var giftImage: ImageView

    private lateinit var nameText: TextView
    private lateinit var giftBg: ImageView
    private lateinit var card: CardView

    private lateinit var loopView: SVGAImageView

    /**
     * Holds the flicker timer from playOpenAnimation so cancelAnimations can stop it.
     */
    private var disposable: Disposable? = null

    private lateinit var lightingView: LightingAnimationView
    fun getGiftImage(): ImageView = giftImage
    private var goods: GoodsListItem? = null

    /**
     * Indexed by GoodsListItem.boxIndex, so boxIndex must be 0, 1 or 2.
     */
    private val boxBgs = arrayOf(
        R.drawable.bg_box_1_gift_select_v2,
        R.drawable.bg_box_2_gift_select_v2,
        R.drawable.bg_box_3_gift_select_v2
    )

    private val defaultBg = R.drawable.bg_box_gift_default_v2

    /**
     * 商品图及名称初始布局
     */
    init {
        inflate(context, R.layout.blind_box_item_open_v2, this)
        giftImage = findViewById(R.id.img_gift)
        nameText = findViewById(R.id.tv_gift_name)
        giftBg = findViewById(R.id.img_gift_bg)
        loopView = findViewById<SVGAImageView>(R.id.loop)
        card = findViewById(R.id.card)
        lightingView = findViewById(R.id.view_lighting)
    }

    /**
     * 重置：取消当前动画，恢复默认背景并重新播放抖动
     */
    fun reset() {
        giftImage.animate().cancel()
        giftImage.clearAnimation()
        // The tag is only ever set to the shake AnimatorSet, so the cast holds.
        if (giftImage.tag != null) {
            val animatorSet = giftImage.tag as AnimatorSet
            if (animatorSet.isRunning) {
                animatorSet.cancel()
            }
            giftImage.tag = null
        }
        giftBg.setImageResource(defaultBg)
        // The shake restarts at 200 ms per cycle, faster than the default of 300.
        playShake(200)
    }

    /**
     * 商品图循环抖动
     */
    fun playShake(duration: Long = 300) {
        // Guards against stacking a second shake while one is already running. A cancelled set
        // stays in the tag, but isRunning is false, so it gets replaced.
        if (giftImage.tag != null && (giftImage.tag as AnimatorSet).isRunning) {
            return
        }
        val shakeAnim = AnimatorSet().apply {
            // Each child repeats forever in REVERSE, so the image rocks from 10 to -10 degrees and
            // pulses between 1.2x and 1x scale.
            val rotationAnim = ObjectAnimator.ofFloat(giftImage, "rotation", 10f, 0f, -10f)
            rotationAnim.repeatCount = ValueAnimator.INFINITE
            rotationAnim.repeatMode = ValueAnimator.REVERSE
            val scaleXAnim = ObjectAnimator.ofFloat(giftImage, "scaleX", 1.2f, 1f, 1.2f)
            val scaleYAnim = ObjectAnimator.ofFloat(giftImage, "scaleY", 1.2f, 1f, 1.2f)
            scaleXAnim.repeatCount = ValueAnimator.INFINITE
            scaleXAnim.repeatMode = ValueAnimator.REVERSE
            scaleYAnim.repeatCount = ValueAnimator.INFINITE
            scaleYAnim.repeatMode = ValueAnimator.REVERSE
            // Applies to every child, so it is the length of one pass before the reverse.
            this.duration = duration
            playTogether(scaleXAnim, scaleYAnim, rotationAnim)
        }
        giftImage.tag = shakeAnim
        shakeAnim.start()
    }

    /**
     * 商品数据绑定
     */
    fun bind(data: GoodsListItem) {
        goods = data
        ImageLoader.getInstance().load(data.goodsImg, giftImage)
        nameText.text = data.goodsName
        // A background value of 1 marks items shown with the card.
        setCardVisible(data.background == 1)
    }

    /**
     * 背景在默认与选中之间闪烁，计数达到 count 时回调一次 call
     */
    fun playOpenAnimation(once: Boolean = false, call: () -> Unit) {
        // With once set, the item starts out selected.
        updateSelection(once)
        // Ticks come every 160 ms and take(loopCount * 2) sets how many arrive. Default: 32 ticks,
        // the callback at tick 10 (1600 ms), the last tick at 4960 ms. With once: 8 ticks, the
        // callback at tick 6 (960 ms), the last tick at 1120 ms.
        var loopCount: Long = 16
        var count: Long = 10
        if (once) {
            count = 6
            loopCount = 4
        }
        var isStop = false
        disposable =
            Observable.interval(0, 160, TimeUnit.MILLISECONDS)
                .take(loopCount * 2)
                .lifeOnMain(this)
                .subscribe {
                    // isStop makes the callback run only once, even though later ticks also meet
                    // the count.
                    if (it >= count && !isStop) {
                        call()
                        isStop = true
                    }
                    // Even ticks show the default background and odd ticks the selected one. The
                    // last tick (31 or 7) is odd, so the flicker ends on the selected background.
                    if (it % 2 == 0L) {
                        giftBg.setImageResource(defaultBg)
                    } else {
                        goods?.let {
                            val bgId = it.let { good -> boxBgs[good.boxIndex] }
                            giftBg.setImageResource(bgId)
                            // The card is hidden on odd ticks and not shown again during the
                            // flicker; only updateSelection(false) brings it back.
                            if (goods != null && goods?.background == 1) {
                                card.visibility = INVISIBLE
                            }
                        }
                    }
                }
    }

    /**
     * A draw is starting: the idle lighting goes off and the item shows unselected until the
     * open animation picks it.
     */
    fun prepareForDraw() {
        setLightingVisible(false)
        updateSelection(false)
    }

    fun setLightingVisible(isShow: Boolean = false) {
        lightingView.visibility = if (isShow) VISIBLE else INVISIBLE
    }

    fun cancelAnimations() {
        disposable?.dispose()
        giftImage.animate().cancel()
        giftImage.clearAnimation()
        // Cancelling leaves the set in the tag. Rotation and scale are then reset by hand, because
        // cancel leaves them wherever the shake stopped.
        if (giftImage.tag != null && (giftImage.tag as AnimatorSet).isRunning) {
            (giftImage.tag as AnimatorSet).cancel()
        }
        // Cancelling returns the item to its idle state: lighting on and unselected.
        setLightingVisible(true)
        giftBg.tag = null
        updateSelection(false)
        giftImage.rotation = 0f
        giftImage.scaleX = 1f
        giftImage.scaleY = 1f
    }

    fun updateSelection(isSelect: Boolean) {
        if (isSelect) {
            goods?.let {
                giftBg.setImageResource(boxBgs[it.boxIndex])
            }
            // Selected card items hide the card, and unselected ones show it again below. Items
            // without the card flag never change its visibility here.
            if (goods != null && goods?.background == 1) {
                card.visibility = INVISIBLE
            }
        } else {
            if (goods != null && goods?.background == 1) {
                card.visibility = VISIBLE
            }
            giftBg.setImageResource(defaultBg)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
    }

    fun setCardVisible(state: Boolean) {
        card.visibility = if (state) VISIBLE else INVISIBLE
        if (state) {
            // The loop SVGA starts only when the card is shown; hiding the card does not stop it.
            loopView.startAnimation()
        }

    }
}
