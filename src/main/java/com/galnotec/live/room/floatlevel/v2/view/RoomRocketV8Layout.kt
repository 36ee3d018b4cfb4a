/*
 * Shows incoming RoomRocket notices as up to two rows of items that scroll from just past the
 * right edge until they are fully past the left edge. Each notice is queued in arrival order and
 * given the first free row slot. Each row frees when its item finishes scrolling and removes
 * itself, and the next queued notice then starts. Each item inflates a rocket layout and picks a
 * high or low look from isHighRocket. It plays SVGA animations decoded from assets for the head
 * and the background, fills in text that may show a gift image, and handles clicks. InnerExt wraps
 * SVGAParser and SVGAImageView callbacks into lambdas.
 */
package com.galnotec.live.room.floatlevel.v2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getScreenWidth
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.galnotec.live.room.floatlevel.v2.bean.RoomRocket
import com.galnotec.live.room.optimization.config.RoomTextConfig
import com.rensano.android.activity.R
import java.util.LinkedList

class RoomRocketV8Layout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * Two row slots, where null marks a free row; the index is the row number in onLayout.
     */
    private val itemViews = arrayOfNulls<ItemView>(2)
    private val pending = LinkedList<RoomRocket>()

    private fun enqueue(target: RoomRocket) {
        pending.add(target)
        showNext()
    }

    private fun showNext() {
        // With both rows busy, the notice waits until a finished scroll calls showNext again.
        val index = itemViews.indexOfFirst { it == null }
        if (index == -1) return
        val target = pending.removeFirstOrNull() ?: return
        val view = ItemView(context, target)
        itemViews[index] = view
        addView(view)
        // Measured before layout so startScroll can read both widths at once.
        measureChild(view, measuredWidthAndState, measuredHeightAndState)
        view.startScroll { showNext() }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Rows default to 47dp high, which sets each slot's vertical span in onLayout.
        return LayoutParams(LayoutParams.WRAP_CONTENT, context.dipToPx(47f))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FRoom.createConverter("RoomRocket")
            .parseBean(RoomRocket::class.java)
            .setSuccessCallback(::enqueue)
            .subscribeOn(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only waiting notices are dropped; items already scrolling keep running.
        pending.clear()
    }

    // Each slot is one row; items are placed just past the right edge and scroll in from there.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = measuredWidth
        // Empty slots still advance the accumulator, so slot 1 always keeps the second row.
        itemViews.fold(0) { acc, view ->
            val left = acc + 1
            view?.layout(right, acc * view.measuredHeight, right + view.measuredWidth, left * view.measuredHeight)
            left
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // A child that is in no slot leaves the slots unchanged.
        val index = itemViews.indexOf(child)
        if (index == -1)
            return
        itemViews[index] = null
    }

    object InnerExt {
        /**
         * Wraps the parse callback so callers pass only a success lambda.
         */
        fun SVGAParser.decodeAssets(asset: String, onSuccess: (SVGAVideoEntity) -> Unit) {
            decodeFromAssets(asset, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    onSuccess(videoItem)
                }

                // Decode errors are ignored, so the target view simply shows no animation.
                override fun onError() = Unit

            })
        }

        fun SVGAImageView.doOnFinished(onFinishedCall: Runnable) {
            callback = object : SVGACallback {
                override fun onStep(frame: Int, percentage: Double) = Unit
                override fun onRepeat() = Unit
                override fun onFinished() {
                    onFinishedCall.run()
                    // The callback clears itself after its first run, so the action fires only
                    // once.
                    this@doOnFinished.callback = null
                }

                override fun onPause() = Unit
            }
        }
    }

    private class ItemView(context: Context, data: RoomRocket) : ConstraintLayout(context) {
        /**
         * Asset paths for the background streak (low or super) and the head animation (base,
         * transform, super).
         */
        private val liuguangLowAsset = "liuguang/low_liuguang.svga"
        private val liuguangSuperAsset = "liuguang/super_liuguang.svga"
        private val heardBaseAsset = "heard/base_huojian.svga"
        private val heardTransformAsset = "heard/bianxing_huojian.svga"
        private val heardSuperAsset = "heard/super_huojian.svga"
        private val background: View
        private val fullLayout: View
        private val contentText: TextView
        private val heardView: SVGAImageView
        private val giftView: ImageView
        private val backgroundAnimation: SVGAImageView
        private val parser: SVGAParser

        init {
            inflate(context, R.layout.view_rocket_gift_layout, this)
            background = findViewById(R.id.rocketBackground)
            fullLayout = findViewById(R.id.rocketFullLayout)
            contentText = findViewById(R.id.rocketContentText)
            heardView = findViewById(R.id.rocketHeardView)
            giftView = findViewById(R.id.rocketGift)
            backgroundAnimation = findViewById(R.id.rocketBackgroundAnimation)
            parser = SVGAParser(context)
            // bind runs last in init because it uses every view and the parser assigned above.
            bind(data)
        }

        /**
         * Passed to buildTextWithGift, which decides whether to call it; it reveals giftView and
         * loads the gift image by id.
         */
        private fun showGift(giftId: Long) {
            giftView.visibility = View.VISIBLE
            ImageLoader.getInstance().load(ImageUrlConstants.getGiftImageUrl(giftId), giftView)
        }

        private fun bind(rocket: RoomRocket) {
            if (rocket.isHighRocket()) {
                loadAnimation(heardTransformAsset)
                loadBackground(liuguangSuperAsset)
            } else {
                loadAnimation(heardBaseAsset)
                loadBackground(liuguangLowAsset)
            }
            // Normal rockets use the low geometry and high rockets the other; both branches above
            // choose assets the same way.
            applyLayout(!rocket.isHighRocket())

            contentText.text =
                RoomTextConfig.getInstance().buildTextWithGift(contentText, rocket.textInfo, ::showGift)
            // The whole item is clickable and hands the click to the rocket, then reports it under
            // a fixed event label.
            setSafeClickListener {
                rocket.processClick(it.context)
                RoomHSAnn.reportRoomClick("\u76f4\u64ad\u95f4\u98d8\u5c4f\u70b9\u51fb")
            }

        }

        private fun applyLayout(isLow: Boolean) {
            background.updateLayoutParams<ViewGroup.LayoutParams> {
                // Low: 50dp background, 72dp start margin, 6dp end padding; high: 45dp, 74dp and
                // 20dp.
                height = context.dipToPx(if (isLow) 50f else 45f)
            }
            background.setBackgroundResource(if (isLow) R.drawable.new_rocket_low_2 else R.drawable.new_rocket_high)
            fullLayout.updateLayoutParams<MarginLayoutParams> {
                marginStart = context.dipToPx(if (isLow) 72f else 74f)
            }
            fullLayout.setPaddingRelative(
                fullLayout.paddingStart,
                fullLayout.paddingTop,
                context.dipToPx(if (isLow) 6f else 20f),
                fullLayout.paddingBottom
            )
        }

        fun startScroll(onEnd: Runnable) {
            (parent as? View)?.let {
                val parentWidth = it.measuredWidth.toFloat()
                val itemWidth = measuredWidth.toFloat()
                val offset = itemWidth + parentWidth
                // One screen width takes 5000 ms; e.g. screen and parent 1080, item 800: offset
                // 1880, speed 0.216, duration about 8704 ms.
                val speed = context.getScreenWidth() / 5000f
                animate()
                    .translationX(-offset)
                    .setDuration((offset / speed).toLong())
                    .setInterpolator(LinearInterpolator())
                    .setListener(OnTranslationXEndListener(onEnd))
                    .start()
                return
            }
            // Without a View parent nothing scrolls, and onEnd runs at once.
            onEnd.run()
        }

        private fun loadBackground(assets: String) {
            with(InnerExt) {
                parser.decodeAssets(assets) { showBackgroundAnimation(it) }
            }
        }

        // The transform animation plays once, then switches to the looping super rocket animation.
        private fun loadAnimation(assets: String) {
            // SVGA treats 0 loops as endless, so only the transform asset plays a single pass.
            val loops = if (assets == heardTransformAsset) 1 else 0
            heardView.loops = loops
            // Filled by the parallel decode of the super asset and read when the transform pass
            // ends.
            var transformEntity: SVGAVideoEntity? = null
            with(InnerExt) {
                if (loops != 0) {
                    // Decoding starts at the same time as the transform asset, so the looping
                    // entity is usually ready when the single pass ends.
                    parser.decodeAssets(heardSuperAsset) { transformEntity = it }
                }
                parser.decodeAssets(assets) {
                    // Decode results can arrive after the item has scrolled off and been removed,
                    // so a detached view is left untouched.
                    if (heardView.isAttachedToWindow) {
                        heardView.setImageDrawable(SVGADrawable(it))
                        if (loops != 0)
                            heardView.doOnFinished {
                                val entity = transformEntity
                                // If the super asset has not decoded yet, it is loaded again
                                // through this method, which with 0 loops plays it endlessly.
                                if (entity == null) {
                                    loadAnimation(heardSuperAsset)
                                    return@doOnFinished
                                }
                                // Reset to endless before swapping drawables, since the view still
                                // holds the single-pass setting.
                                heardView.loops = 0
                                heardView.setImageDrawable(SVGADrawable(entity))
                                heardView.startAnimation()
                            }
                        heardView.startAnimation()
                    }
                }
            }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The width stays a hint but is UNSPECIFIED, so the item keeps its full content width.
            super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.UNSPECIFIED),
                heightMeasureSpec
            )
        }

        inner class OnTranslationXEndListener(val onEnd: Runnable) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removing first lets onViewRemoved free the slot before onEnd starts the next
                // notice.
                removeFromParent()
                onEnd.run()
            }
        }

        private fun showBackgroundAnimation(it: SVGAVideoEntity) {
            backgroundAnimation.run {
                // The decode may finish after the item is removed, so a detached view is skipped.
                if (isAttachedToWindow) {
                    setImageDrawable(SVGADrawable(it))
                    startAnimation()
                }
            }
        }
    }
}
