/*
 * While attached, receives "ActivityRocketV2" messages parsed into ActivityFloatBean and queues
 * them in arrival order. Each one becomes a row that scrolls from right to left across the layout.
 * At most two rows show at once, one per slot in itemViews, and a slot's index sets the row's
 * vertical position. When a row's animation ends, the row removes itself. onViewRemoved then frees
 * its slot, and the end callback calls showNextItem to take the next queued bean. Detaching drops
 * whatever is still queued.
 */
package com.galnotec.live.room.floatlevel.v2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getScreenWidth
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.app.FApp
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.room.floatlevel.activity.ActivityFloatBean
import com.galnotec.router.VLRouter
import com.rensano.android.activity.R
import java.util.LinkedList

/**
 * 活动飘屏布局，自定义 ViewGroup，动态添加子项并从右向左滚动
 */
class RoomActivityV8Layout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /**
     * A null entry marks a free row slot; the index also sets the row's top offset.
     */
    private val itemViews = arrayOfNulls<ItemView>(2)
    private val pendingQueue = LinkedList<ActivityFloatBean>()

    private fun enqueue(target: ActivityFloatBean) {
        if (FApp.isLiveBusinessOff()) {
            // With live business off, content containing this text is dropped before it is queued.
            if (target.showContent.contains("\u5e78\u8fd0")) {
                return
            }
        }
        pendingQueue.add(target)
        showNextItem()
    }

    fun showNextItem() {
        // Takes the first free slot, so row 0 fills before row 1.
        var index = itemViews.indexOfFirst { it == null }
        // With both slots busy, beans wait in the queue until an animation ends.
        if (index == -1) return

        if (pendingQueue.isEmpty()) return

        val target = pendingQueue.removeFirst()
        val itemView = ItemView(context, target)
        itemViews[index] = itemView
        // No params are passed, so the ItemView gets generateDefaultLayoutParams: wrap-content
        // width and 47dp height.
        addView(itemView)

        //需要手动 Measure，否则宽高为 0
        val widthSpec = measuredWidthAndState
        val heightSpec = measuredHeightAndState
        measureChild(itemView, widthSpec, heightSpec)

        // Runs after the row has removed itself, so a slot is free when the next bean is taken.
        itemView.startScrollAnimation {
            showNextItem()
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Despite the name, this is a pixel height of 47dp, not a measure spec.
        val itemHeightMeasureSpec = context.dipToPx(47f)
        return LayoutParams(LayoutParams.WRAP_CONTENT, itemHeightMeasureSpec)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        FRoom.createConverter("ActivityRocketV2")
            .parseBean(ActivityFloatBean::class.java)
            .setSuccessCallback(::enqueue)
            .subscribeOn(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only queued beans are dropped here; rows already on screen are not touched.
        pendingQueue.clear()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 子项从右边界外开始，由动画向左移动
        val widthMeasureSpec = measuredWidth
        itemViews.forEachIndexed { index, itemView ->
            itemView?.layout(
                widthMeasureSpec,
                index * itemView.measuredHeight,
                itemView.measuredWidth + widthMeasureSpec,
                itemView.measuredHeight * (index + 1)
            )
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // Only rows held in a slot are found; any other child leaves the slots unchanged.
        val indexOf = itemViews.indexOf(child)
        if (indexOf != -1) {
            itemViews[indexOf] = null
        }
    }

    companion object

    @NBSInstrumented
    class ItemView(
        context: Context,
        data: ActivityFloatBean
    ) : ConstraintLayout(context) {

        val icon: ImageView

        val text: TextView

        val giftView: ImageView
        val backgroundView: View

        init {
            inflate(context, R.layout.activity_float_view, this)
            backgroundView = findViewById(R.id.roomActBackground)
            icon = findViewById(R.id.mIcon)
            text = findViewById(R.id.mText)
            giftView = findViewById(R.id.rocketGift)
            val imageLoader = ImageLoader.getInstance()
            imageLoader.load(data.iconUrl, icon)
            backgroundView.background = data.getBackground(context)
            // The gift image is set only through this callback from getIconContent.
            text.text = data.getIconContent { setGiftImage(it) }
            setSafeClickListener { handleClick(data, context, it) }
        }

        fun handleClick(
            bean: ActivityFloatBean,
            context: Context,
            view: View
        ) {
            VLRouter.start(bean.shortUrl, context)
            RoomHSAnn.reportRoomClick("\u76f4\u64ad\u95f4\u98d8\u5c4f\u70b9\u51fb")
        }

        /**
         * Accepts a String URL, an Int resource or a Drawable; any other value, null included,
         * leaves giftView's visibility as it is.
         */
        fun setGiftImage(url: Any?) {
            if (url is String) {
                giftView.visibility = View.VISIBLE
                val imageLoader = ImageLoader.getInstance()
                imageLoader.load(url, giftView)
            } else if (url is Int) {
                // If setting the image throws, the gift view is hidden instead.
                try {
                    giftView.visibility = View.VISIBLE
                    giftView.setImageResource(url)
                } catch (e: Exception) {
                    giftView.visibility = View.GONE
                }
            } else if (url is Drawable) {
                try {
                    giftView.visibility = View.VISIBLE
                    giftView.setImageDrawable(url)
                } catch (e: Exception) {
                    giftView.visibility = View.GONE
                }
            }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // 宽度不受限制测量，使内容完整显示
            val newWidthSpec: Int = View.MeasureSpec.getSize(widthMeasureSpec).let {
                View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.UNSPECIFIED)
            }
            super.onMeasure(newWidthSpec, heightMeasureSpec)
        }

        fun startScrollAnimation(onEnd: Runnable) {
            // Without a View parent there is nothing to scroll across, so the end action runs at
            // once.
            val parentView = parent as? View ?: return onEnd.run()
            // The row travels from just outside the right edge to just outside the left edge. For
            // example, 1080 + 600 gives 1680px.
            val scrollerX = parentView.measuredWidth + this.measuredWidth.toFloat()
            // Speed in px per ms, so one screen width takes 3750 ms. With a 1080px screen that is
            // 0.288, and 1680px then takes about 5833 ms.
            val speed = context.getScreenWidth() / 3750f
            val duration = scrollerX / speed
            animate()
                .translationX(-scrollerX)
                .setDuration(duration.toLong())
                .setInterpolator(LinearInterpolator())
                .setListener(OnTranslationXEndListener(onEnd))
                .start()
        }

        inner class OnTranslationXEndListener(
            val endAction: Runnable,
        ) : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                // Removing the row first frees its slot through onViewRemoved before endAction
                // asks for the next bean.
                this@ItemView.removeFromParent()
                endAction.run()
            }
        }
    }
}
