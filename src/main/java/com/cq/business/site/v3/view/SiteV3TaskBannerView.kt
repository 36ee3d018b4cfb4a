/*
 * Shows a titled task carousel next to a separate image banner and turns the carousel into an
 * endless, self-advancing pager. Once there are two or more tasks, the adapter reports
 * Int.MAX_VALUE pages and folds each position back with a modulo. bind then starts the pager deep
 * inside that range. A main-thread handler posts a step three seconds after the pager settles, and
 * handleMessage moves one page on; the next idle state schedules the following step, while
 * dragging or detaching cancels it. Taps on a page or on the view open the task route, and the
 * arrows step the pager.
 */
package com.cq.business.site.v3.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.android.frame.ui.NBDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.site.v3.R
import com.cq.business.site.v3.ann.SiteV3HSAnn
import com.cq.business.site.v3.databinding.SiteV3TaskBannerViewBinding
import com.cq.business.site.v3.model.NocBanner
import com.cq.business.task.v8.model.TaskV8Item
import com.cq.business.task.v8.model.TaskV8ItemListSite
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.view.addItemOffsets
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.registerPageCallback
import com.cq.lib.appcompat.ext.view.setOffscreenLimit
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.library.utils.Helper
import com.cq.library.utils.Image
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.library.utils.urlEncode
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.galnotec.router.VLRouter
import com.galnotec.router.isRecommendRoomLink

@Suppress("LeakingThis")
class SiteV3TaskBannerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding: SiteV3TaskBannerViewBinding

    private val adapter = Adapter()

    /**
     * Messages are processed on the main thread by handleMessage, and only Value is used.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg -> handleMessage(msg) }

    private companion object {

        /**
         * Picks one of two button labels depending on whether the task at that page has a non-zero
         * taskId.
         */
        fun updateTaskButtonText(view: SiteV3TaskBannerView, position: Int) {
            val item = view.adapter.getItem(position)
            if (item != null) {
                view.binding.mTaskToTv.text = if (item.taskId != 0L) {
                    "去完成"
                } else {
                    "去闲逛"
                }
            }
        }

        @Suppress("ConstPropertyName")
        fun onPageStateChanged(view: SiteV3TaskBannerView, state: Int) {
            // Scheduling on idle and cancelling on drag keep auto-scroll from moving a page the
            // user is holding. Other states leave any pending step as it is.
            when (state) {
                /** The pager is in an idle, settled state. */
                ViewPager2.SCROLL_STATE_IDLE -> view.scheduleAutoScroll()
                /** The pager is currently being dragged by the user. */
                ViewPager2.SCROLL_STATE_DRAGGING -> view.handler.removeMessages(Value)
            }
        }

        fun applyPageAlpha(page: View, position: Float) {
            // Alpha follows distance from the center. A page at -0.3 gets 0.7, one at 0.25 gets
            // 0.75, and anything more than one page away gets 0.
            page.alpha = when (position) {
                // 向左滑出的页面，越远越透明
                in -1f..0f -> 1 + position
                // 从右侧滑入的页面，越近越不透明
                in 0f..1f -> 1 - position
                // 屏幕外的页面完全透明
                else -> 0f
            }
        }

        /**
         * Adapter and subView are ignored, and the page position alone selects the task.
         */
        fun onBannerItemClick(
            view: SiteV3TaskBannerView,
            adapter: BaseQuickAdapter<*, *>,
            subView: View,
            position: Int
        ) {
            view.openTaskRoute(position)
        }

        @Suppress("UNUSED_PARAMETER")
        fun onBannerClick(view: SiteV3TaskBannerView, v: View) {
            view.openTaskRoute(view.binding.mTaskVp.currentItem)
        }

        @Suppress("DEPRECATION")
        fun onShortBannerClick(context: Context, v: View) {
            VLRouter.start(v.getExtraValue("shortUrl") as String, context)
        }

        @Suppress("UNUSED_PARAMETER")
        fun onNextClick(view: SiteV3TaskBannerView, v: View) {
            // Steps the pager one page with the default smooth scroll. The endless item count
            // leaves pages on both sides of the start.
            view.binding.mTaskVp.let {
                it.setCurrentItem(it.currentItem + 1)
            }
        }

        @Suppress("UNUSED_PARAMETER")
        fun onPrevClick(view: SiteV3TaskBannerView, v: View) {
            view.binding.mTaskVp.let {
                it.setCurrentItem(it.currentItem - 1)
            }
        }

        /**
         * The only message code the handler acts on. It is used to post, cancel and recognise the
         * auto-advance step.
         */
        const val Value = 0
    }

    class Banner(
        context: Context,
        attrs: AttributeSet?,
    ) : ImageFilterView(context, attrs) {

        /**
         * Until an image has loaded, touches are reported as not handled, so the empty banner does
         * not take them.
         */
        override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
            @Suppress("KotlinConstantConditions")
            return if (drawable != null) {
                super.dispatchTouchEvent(event)
            } else {
                false
            }
        }
    }

    class Adapter : BaseQuickAdapter<TaskV8Item, BaseViewHolder>(R.layout.site_v3_task_banner_rv_item) {

        private companion object {

            /**
             * Builds the prefix label, then for each award adds a space, a 14 dp image from
             * awardImg, and the award remark.
             */
            fun Helper.buildAwardSpannable(holder: BaseViewHolder, item: TaskV8Item) {
                appendText("奖励:")
                item.awardList.forEach {
                    appendText(" ")
                    val imageDrawable = NBDrawable(holder.itemView.context, it.awardImg)
                    Image(imageDrawable).let {
                        it.setSize(holder.itemView.context.dipToPx(14f))
                        this.text.append(it.buildSpannable())
                    }
                    appendText(it.awardRemark)
                }
            }
        }

        /**
         * The title gets two lines when there are no awards and one line when the award row is
         * shown beneath it.
         */
        override fun convert(helper: BaseViewHolder, item: TaskV8Item) {
            helper.getView<TextView>(R.id.mTitleTv).maxLines =
                if (item.awardList.isEmpty()) {
                    2
                } else {
                    1
                }
            helper.setText(
                R.id.mTitleTv,
                item.content
            )
            helper.setGone(
                R.id.mAwardTv,
                item.awardList.isNotEmpty()
            )
            helper.setText(
                R.id.mAwardTv,
                buildSpannable {
                    buildAwardSpannable(helper, item)
                }
            )
        }

        /**
         * Maps a virtual position onto the real list by modulo; with 3 tasks, position 3601 gives
         * index 1. With an empty list, the position is passed through unchanged.
         */
        override fun getItem(position: Int): TaskV8Item? {
            val listSize = mData.size
            val realPosition = if (listSize > 0) {
                position % listSize
            } else {
                position
            }
            return super.getItem(realPosition)
        }

        /**
         * Every virtual position reports the same single view type.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        /**
         * Two or more tasks give a practically endless count for looping. Zero or one task gives
         * the real count, so no looping happens.
         */
        override fun getItemCount(): Int {
            val listSize = mData.size
            if (listSize >= 2) {
                return Int.MAX_VALUE
            }
            return listSize
        }
    }

    init {
        clipChildren = false
        inflate(context, R.layout.site_v3_task_banner_view, this)
        binding = SiteV3TaskBannerViewBinding.bind(this)
        binding.mTaskArrowRIv.setSafeClickListener {
            onNextClick(this, it)
        }
        binding.mTaskArrowLIv.setSafeClickListener {
            onPrevClick(this, it)
        }
        binding.mTaskVp.registerPageCallback(
            onPageSelected = { position ->
                updateTaskButtonText(this, position)
            },
            onPageScrolledStateChangedListener = {
                onPageStateChanged(this, it)
            }
        )
        @Suppress("DEPRECATION")
        binding.mTaskVp.addItemOffsets(-context.dipToPx(10f))
        binding.mTaskVp.setPageTransformer(::applyPageAlpha)
        binding.mTaskVp.setOffscreenLimit()
        binding.mTaskVp.adapter = adapter
        // Page taps and taps on the whole view both end in openTaskRoute, while the arrow handlers
        // only step the pager.
        adapter.setOnItemClickListener { adapter, subView, position ->
            onBannerItemClick(this, adapter, subView, position)
        }
        setSafeClickListener {
            onBannerClick(this, it)
        }
        binding.mSBBannerIv.setSafeClickListener {
            onShortBannerClick(context, it)
        }
    }

    /**
     * Advancing one page starts a smooth scroll. When it settles, the idle state calls
     * scheduleAutoScroll, which posts the next step, so the cycle repeats. Returns false for any
     * other message code.
     */
    fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            Value -> {
                binding.mTaskVp.let {
                    it.setCurrentItem(it.currentItem + 1)
                }
            }

            else -> return false
        }
        return true
    }

    fun scheduleAutoScroll() {
        // Any pending step is cleared first, so at most one is ever queued. Nothing is posted for
        // fewer than two items or while detached; otherwise the delay is 3000 ms.
        handler.removeMessages(Value)
        if (adapter.itemCount < 2) {
            return
        }
        if (!isAttachedToWindow) {
            return
        }
        handler.sendEmptyMessageDelayed(Value, 3000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the cycle that onDetachedFromWindow stopped.
        scheduleAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeMessages(Value)
    }

    fun bind(list: TaskV8ItemListSite, nocBanner: NocBanner) {
        binding.mSBBannerIv.run {
            loadImage(nocBanner.smtImg, 0)
            putExtraValue("shortUrl", nocBanner.shortLink)
        }
        binding.mTaskTitleTv.text = list.title
        // Data is replaced before the jump so that the adapter's count already covers the target
        // index.
        adapter.replaceData(list.list)
        // Starting at size × 1200 lands on the first task with many pages in either direction. For
        // example, 3 tasks start at 3600, and 3600 % 3 = 0. The jump is not animated.
        val index = if (list.list.size < 2) {
            0
        } else {
            list.list.size * 1200
        }
        binding.mTaskVp.setCurrentItem(index, false)
        scheduleAutoScroll()
    }

    fun openTaskRoute(position: Int) {
        // Nothing happens when the adapter has no task for the position. Otherwise the route is
        // the same whichever task was tapped.
        adapter.getItem(position) ?: return
        SiteV3HSAnn.reportZoneClick(
            "zone_mission_area",
            "02-福利飞梭"
        )
        // The target is a fixed recommend-room link whose operate parameter carries a URL-encoded
        // task route. The branch below follows the same reporting rules as a card click.
        val targetLink = "JHSS://MHT/RecommendRoom?operate=" + "JHSS://MHT/TaskHalf".urlEncode() + "&type=39"
        if (targetLink.isRecommendRoomLink()) {
            HomeHSAnnV2.queueZoneClick("福利飞梭")
            RoomHSAnnV2.setRoomFromType("地盘" to "福利飞梭")
        } else {
            HomeHSAnnV2.sendIndexClick("福利飞梭")
        }
        VLRouter.start(targetLink, context)
    }
}
