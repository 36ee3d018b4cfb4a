/*
 * Displays one announcement, made of a head image, a nickname and a scrolling text line, and runs
 * it through a slide-in, display and slide-out cycle. setData binds the content, and
 * slideOutAndRun moves the view from its off-screen layout position into place. When that
 * animation ends, startRunText either leaves the text still or scrolls it as a marquee. Hiding
 * goes through scheduleHide, which waits until at least 5000 ms have passed since the text
 * started. slideOutAndClear then moves the view off to the left, clears data and invokes
 * outAnimationCall so the owner can bind the next item.
 */
package com.galnotec.live.room.optimization.gn

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getScreenWidth
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq2.room.lib.ann.RoomHSAnn
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.room.headline.v2.bean.RoomTop
import com.galnotec.live.room.optimization.config.RoomTextConfig
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R
import kotlin.math.max

class GoodNewsView(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    companion object {
        const val SCHEDULE_ANIM_OUT = 100
    }

    private val headImage: ImageView
    private val runTextParent: View
    private val nickNameView: TextView
    private val runTextView: TextView

    //每毫秒走过多少像素
    private val pixelsPerMs: Float

    private val screenWidth: Float
    private var data: RoomTop? = null
    private var lastUpdateTime: Long = 0L

    /**
     * Holds the deferred hide action of the primary view; scheduleHide removes its pending post
     * and runs it just before sliding out, so a looping marquee is cancelled first.
     */
    private var hideRunnable: Runnable? = null

    /**
     * Only SCHEDULE_ANIM_OUT is ever added; while present a hide is pending or running, and it is
     * removed only when slideOutAndClear finishes.
     */
    private val scheduledIds = LinkedHashSet<Int>()

    /**
     * Must be assigned before the first exit animation ends, because slideOutAndClear's
     * onAnimationEnd calls it; GoodNewsLayout sets it right after construction.
     */
    lateinit var outAnimationCall: () -> Unit

    init {
        View.inflate(context, R.layout.layout_world_game_view_v2, this)
        headImage = this.findViewById(R.id.mRoomTopLineHeardView)
        runTextParent = findViewById(R.id.mRunTextParent)
        nickNameView = findViewById(R.id.goodNewsNickName)
        runTextView = findViewById(R.id.goodNewsRunText)
        // 40 dp per second expressed per millisecond; e.g. if 40 dp is 80 px, this is 0.08.
        pixelsPerMs = context.dipToPx(40f) / 1000f
        screenWidth = context.getScreenWidth().toFloat()
    }

    fun getData(): RoomTop? {
        return data
    }

    /**
     * Blocks navigation while FRoomManager reports a live broadcast, reports the click with the
     * item's clickRemark or a default label, lets the guest-login check stop the flow, and only
     * then hands the click to the data.
     */
    private fun onClickTop(data: RoomTop, view: GoodNewsView, v: View) {
        Tracker.onClick(v)
        if (FRoomManager.isTopLive()) {
            ToastUtils.showIgnoringTokenError("您正在开播，无法进行跳转")
            return
        }
        //埋点
        RoomHSAnn.reportRoomClick(
            data.clickRemark?.takeUnless {
                TextUtils.isEmpty(
                    it
                )
            }?.toString() ?: "直播间喜报点击"
        )
        if (GuestModel.triggerGuestLogin(view.context, "直播间喜报")) return
        data.processClick(view.context)
    }

    fun slideOutLeft() {
        val start = left
        // GoodNewsLayout places this view's left edge at its own width, so translating by -left
        // lines the view up with the parent's left edge.
        val animator = ObjectAnimator.ofFloat(this, "translationX", 0f, -start.toFloat()) //从右往左
        animator.interpolator = LinearInterpolator()
        animator.duration = 500L
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                startRunText()
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        animator.start()
    }

    fun isMaxView() = id == R.id.goodNewsMax

    fun scheduleHide(base: Long? = null) {
        if (scheduledIds.contains(SCHEDULE_ANIM_OUT)) return
        scheduledIds.add(SCHEDULE_ANIM_OUT)
        val runnable = hideRunnable
        if (runnable != null) {
            removeCallbacks(runnable)
            hideRunnable = null
        }
        // A base of 0 makes timeGone huge, so the delay clamps to 0; otherwise the view stays up
        // at least 5000 ms after the text started, e.g. 2000 ms elapsed gives a 3000 ms delay.
        val timeGone = System.currentTimeMillis() - (base ?: lastUpdateTime)
        postDelayed(
            {
                // For the primary view this runs the captured hideRunnable, which may cancel the
                // marquee; that runnable's own scheduleHide call returns early because
                // SCHEDULE_ANIM_OUT is already set.
                runnable?.run()
                slideOutAndClear()
            }, max(0L, 5000 - timeGone)
        )
    }

    fun slideOutAndClear() {
        val start = left.toFloat()
        // Continues from the shown position by another left distance, carrying the view fully off
        // to the left.
        val animator = ObjectAnimator.ofFloat(this, "translationX", -start, -(start * 2)) //从右往左
        animator.interpolator = LinearInterpolator()
        animator.duration = 500L
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                data = null
                scheduledIds.remove(SCHEDULE_ANIM_OUT)
                outAnimationCall()
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        animator.start()
    }

    fun slideOutAndRun() {
        slideOutLeft()
    }

    /**
     * 跑马灯效果
     */
    private fun startRunText() {
        lastUpdateTime = System.currentTimeMillis()
        //横向运动
        //计算运动时间
        val textWidth = runTextView.measuredWidth.toFloat()
        val parentWidth = runTextParent.measuredWidth.toFloat()
        // Text that fits is not scrolled: the secondary view starts its hide right away, while the
        // primary view waits for the 60 s fallback or a cut-in from GoodNewsLayout.
        if (textWidth < parentWidth) {
            if (isMaxView()) {
                hideRunnable = Runnable {
                    scheduleHide()
                }
            } else {
                scheduleHide()
            }
            runTextView.translationX = 0f
        } else {
            val animator = ObjectAnimator.ofFloat(runTextView, "translationX", parentWidth, -textWidth) //从右往左
            animator.interpolator = LinearInterpolator()
            // Duration depends on text width alone, e.g. 400 px at 0.08 px/ms gives 5000 ms per
            // pass.
            animator.duration = (textWidth / pixelsPerMs).toLong()

            if (isMaxView()) {
                // The primary view loops the marquee until hideRunnable cancels it.
                animator.repeatMode = ValueAnimator.RESTART
                animator.repeatCount = -1
                hideRunnable = Runnable {
                    animator.cancel()
                    scheduleHide()
                }
            } else {
                animator.repeatCount = 0
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) = Unit

                    override fun onAnimationStart(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) {
                        // A base of 0 starts the hide immediately after the single pass.
                        scheduleHide(0)
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit
                })
            }
            animator.start()
        }
        // Only the primary view ever sets hideRunnable, so only it gets this 60 s fallback hide.
        if (hideRunnable != null) postDelayed(hideRunnable!!, 60_000)
        runTextView.visibility = View.VISIBLE

    }

    fun setData(data: RoomTop) {
        this.data = data
        // Kept hidden until startRunText positions the text after the slide-in ends.
        runTextView.visibility = View.INVISIBLE
        ImageLoader.getInstance().load(
            ImageConfig.create(headImage, data.img, ImageOptions.create(0))
        )
        setSafeClickListener {
            onClickTop(data, this@GoodNewsView, it)
        }
        RoomTextConfig.getInstance().bindNickAndText(nickNameView, runTextView, data.textInfo)
    }

}
