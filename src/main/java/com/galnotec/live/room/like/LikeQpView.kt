/*
 * Plays flying like icons. Each RoomGiveLikeSuc message received through FRoom becomes one or more
 * icon indices, which are queued on the main thread. showIcon adds one icon per call and posts
 * action 200 ms later. action drops the queue head and shows the next entry, so icons launch one
 * at a time until the queue is empty. Each Icon fades and scales in while following a cubic Bezier
 * path from the bottom centre to a random x at the top, then fades out. It starts its animation on
 * attach and, when the set ends, removes itself and returns to iconPool for reuse.
 */
package com.galnotec.live.room.like

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.util.Pools
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.library.json.JsonUtils
import com.cq2.room.lib.FRoom
import org.json.JSONObject
import java.util.LinkedList
import kotlin.LazyThreadSafetyMode
import kotlin.random.Random

/**
 * 点赞效果：飞行QP
 */
internal class LikeQpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * All animators are built once at construction, using the layout size at that moment. A pooled
     * icon therefore repeats the same path, including the same random end x, every time it is
     * reused.
     */
    private inner class Icon(private val duration: Long) :
        AppCompatImageView(context) {
        private val animatorSet: AnimatorSet = AnimatorSet()

        @Keep
        fun setTranslationPoint(pf: PointF) {
            translationX = pf.x
            translationY = pf.y
        }

        init {
            // Stays transparent until the posted start begins the fade-in.
            alpha = 0f
            val alphaAnimIn =
                ObjectAnimator.ofFloat(this, "alpha", 0.1f, 0.5f).setDuration(500)
            val scaleAnimInX = ObjectAnimator.ofFloat(this, "scaleX", 0.2f, 1.0f)
                .setDuration(500)
            val scaleAnimInY = ObjectAnimator.ofFloat(this, "scaleY", 0.2f, 1.0f)
                .setDuration(500)

            // The path starts at the bottom centre, raised by bottomOffset, and ends at a random x
            // in [0, width - iconSize) at the top. The control points are (width - iconSize, 3/4
            // height) and (0, 1/4 height). For example, with width 400, height 800 and icon size
            // 100, the control points are (300, 600) and (0, 200).
            val animatorTrans = ObjectAnimator.ofObject(
                this,
                "translationPoint", BezierEvaluator(
                    PointF(
                        layoutWidth - iconSize,
                        layoutHeight / 4.0f * 3
                    ),
                    PointF(0f, layoutHeight / 4.0f)
                ),
                PointF(
                    (layoutWidth - iconSize) / 2.0f,
                    layoutHeight - iconSize / 2.0f - bottomOffset
                ),
                PointF(
                    Random.nextInt(layoutWidth.toInt() - iconSize)
                        .toFloat(), 0.0f
                )
            ).setDuration(duration)
            animatorTrans.interpolator = LinearInterpolator()

            val alphaAnimOut =
                ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0.0f).setDuration(1000)
            // For a 3000 ms flight, the 1000 ms fade-out starts at 2000 ms and ends together with
            // the path.
            alphaAnimOut.startDelay = duration - 1000

            animatorSet.playTogether(
                alphaAnimIn,
                scaleAnimInX,
                scaleAnimInY,
                animatorTrans,
                alphaAnimOut
            )
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Added on every attach and removed on detach, so each attachment holds one listener.
            // runCatching guards against SimplePool.release throwing when the icon is already in
            // the pool.
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    runCatching {
                        this@Icon.removeFromParent()
                        iconPool.release(this@Icon)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            // The start is deferred to a later message-loop turn rather than run inside the attach
            // callback.
            post {
                animatorSet.start()
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Listeners are dropped before the cancel, so cancelling does not reach onAnimationEnd
            // and release the icon to the pool.
            animatorSet.removeAllListeners()
            post {
                animatorSet.cancel()
            }
        }
    }

    /**
     * Cubic Bezier in which startValue and endValue are the endpoints and the constructor points
     * are the two controls. At fraction 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
     */
    private class BezierEvaluator(
        private val startPoint: PointF,
        private val endPoint: PointF
    ) : TypeEvaluator<PointF> {
        override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
            val leftFraction = 1 - fraction
            return PointF(
                startValue.x * leftFraction * leftFraction * leftFraction + 3 * startPoint.x * fraction * leftFraction * leftFraction + 3 * endPoint.x * fraction * fraction * leftFraction + endValue.x * fraction * fraction * fraction,
                startValue.y * leftFraction * leftFraction * leftFraction + 3 * startPoint.y * fraction * leftFraction * leftFraction + 3 * endPoint.y * fraction * fraction * leftFraction + endValue.y * fraction * fraction * fraction
            )
        }
    }

    private val iconSize = context.dipToPx(34f)
    private val bottomOffset = context.dipToPx(48f)
    /**
     * Keeps at most 40 idle icons. When the pool is empty, showIcon creates a new Icon, and
     * releases beyond capacity are dropped.
     */
    private val iconPool = Pools.SimplePool<ImageView>(20 * 2)
    /**
     * The head is the entry most recently shown. The queue is capped at 600 entries by enqueue.
     */
    private val pending = LinkedList<Int>()
    private val layoutHeight: Float
        get() = height.toFloat()
    private val layoutWidth: Float
        get() = width.toFloat()
    /**
     * Created lazily without locking, since it is only created and run on the main thread.
     */
    private val action by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            if (pending.isNotEmpty()) {
                pending.removeFirst()
            }
            showIcon(pending.firstOrNull())
        }
    }

    /**
     * A null id ends the chain, which happens when action finds the queue empty.
     */
    fun showIcon(id: Int?) {
        id ?: return
        // Before layout the height is 0 and the icon is skipped; the path also needs layoutWidth to exceed
        // iconSize for Random.nextInt.
        if (layoutHeight <= 0) {
            // Retries through action, which first drops the current queue head before showing the
            // next entry.
            postDelayed(action, 200)
            return
        }
        val duration = 3 * 1000L
        // An icon taken from the pool may still have a parent, so it is detached before addView.
        val icon = iconPool.acquire() ?: Icon(duration)
        icon.removeFromParent()
        icon.translationX = (layoutWidth - iconSize) / 2.0f
        icon.translationY = layoutHeight - iconSize
        icon.setImageResource(LikeResources.getDrawable(id))
        // Attaching starts the icon's own animation. Because no params are given, the icon gets
        // the defaults from generateDefaultLayoutParams.
        addView(icon)
        // Spaces launches 200 ms apart. For example, 10 queued likes take about 2 s to launch.
        postDelayed(action, 200)
    }

    private fun enqueue(resultJo: JSONObject) {
        // At least one icon per message. When several arrive together, each gets a random index. A
        // single one uses the message's id, and getDrawable maps an out-of-range id to a random
        // drawable.
        val number = JsonUtils.getInt(resultJo, "number").coerceAtLeast(1)
        XScheduler.getMainScheduler().post {
            repeat(number) {
                val id = if (number > 1) {
                    LikeResources.randomIndex()
                } else {
                    JsonUtils.getInt(resultJo, "id")
                }
                // showIcon is called directly only when nothing is queued, which starts the chain.
                // Otherwise the running chain reaches this id in turn.
                if (pending.isEmpty()) {
                    showIcon(id)
                }
                // Beyond 600 queued ids, further ids are dropped.
                if (pending.size < 20 * 30) {
                    pending.add(id)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes to like messages as raw JSON objects, each handed to enqueue.
        FRoom.createConverter("RoomGiveLikeSuc").parseJsonObject().setSuccessCallback(::enqueue).subscribeOn(this)
    }

    /**
     * Icons added without params are icon-sized and sit 48dp above the bottom.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(iconSize, iconSize).also {
            it.bottomMargin = bottomOffset
        }
    }
}
