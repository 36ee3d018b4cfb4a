/*
 * Turns taps on this layer into floating like icons and RoomGiveLike socket messages. Touch events
 * record each pointer's down position, and an up that stays within the touch slop is passed to
 * spawnLike as a tap. spawnLike keeps a burst count, puts a pooled or new Icon on the tap and may
 * send the message. Each Icon animates once attached, then removes itself and returns to iconPool.
 */
package com.galnotec.live.room.like

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.util.Pools
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.isViewRapidClick
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.room.zt.base.model.SocketSender
import kotlin.math.abs

class LikeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Edge length in pixels, used for the default layout params and to center each icon on the
     * tap.
     */
    private val iconSize = context.dipToPx(60F)
    /**
     * Keyed by pointer ID, so each finger in a multi-touch gesture is checked against its own
     * start point.
     */
    private val pointerDownPositions = SparseArray<PointF>()
    /**
     * Starts at 0, so the first tap after creation is always more than 1000 ms later and only
     * starts a burst.
     */
    private var lastTapTime = 0L
    private var consecutiveTaps = 0
    /**
     * Holds up to 15 finished icons; acquire returns null when it is empty, and a new Icon is
     * built instead.
     */
    private val iconPool = Pools.SimplePool<ImageView>(15)

    init {
        isClickable = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Guests get false, so this view does not consume their touches.
        if (GuestModel.isGuest()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                val pos = PointF(event.getX(index), event.getY(index))
                pointerDownPositions.put(event.getPointerId(index), pos)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val index = event.actionIndex
                val pos = pointerDownPositions.get(event.getPointerId(index)) ?: return true
                val x = event.getX(index)
                val y = event.getY(index)
                // Movement beyond touchSlop on either axis counts as a drag, not a tap, and shows
                // nothing.
                if (abs(x - pos.x) > touchSlop || abs(y - pos.y) > touchSlop) return true
                spawnLike(x, y)
                return true
            }
        }
        return true
    }

    private fun spawnLike(x: Float, y: Float) {
        val now = System.currentTimeMillis()
        val prev = lastTapTime
        lastTapTime = now
        // 距上次点击超过 1 秒则重新计数，不显示点赞
        if (now - prev > 1000) {
            consecutiveTaps = 0; return
        } else consecutiveTaps++
        val view = iconPool.acquire() ?: Icon()
        // addView throws for a child that still has a parent, so any leftover parent is cleared
        // first.
        view.removeFromParent()
        val type = LikeResources.randomIndex()
        // Icons sit at the top-left through the default layout params and are moved by
        // translation; with iconSize 180, a tap at x=300 gives translationX 210, centering the
        // icon on the tap.
        view.translationX = x - iconSize / 2
        view.translationY = y - iconSize / 2
        view.setImageResource(LikeResources.getDrawable(type))
        addView(view)
        // Only the first counted tap of a burst, the second tap within a second, sends isOpen 1.
        val isOpen = if (consecutiveTaps == 1) 1 else 0
        // isViewRapidClick runs first on every tap; later taps in a burst send nothing when it
        // returns true.
        if (isViewRapidClick(HEART_BEAT_MS) && isOpen == 0) return
        val data = mapOf("id" to type, "isOpen" to isOpen)
        SocketSender.fromContext(context).sendRaw("RoomGiveLike", data)
    }

    override fun generateDefaultLayoutParams() = LayoutParams(iconSize, iconSize)

    private inner class Icon : AppCompatImageView(context) {

        // Rotates -15 to 15 to -15, grows to 1.5x and fades out over 450 ms; because the start
        // values are reapplied, a reused icon appears again.
        private val animatorSet: AnimatorSet = AnimatorSet().also {
            rotation = -15F
            it.playTogether(
                ObjectAnimator.ofFloat(this, "rotation", -15F, 15F, -15F),
                ObjectAnimator.ofFloat(this, "scaleX", 1F, 1.5F),
                ObjectAnimator.ofFloat(this, "scaleY", 1F, 1.5F),
                ObjectAnimator.ofFloat(this, "alpha", 1F, 0F)
            )
            it.duration = 450
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // A listener is added on each attach and the detach handler clears them all, so an
            // attached icon holds just one.
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // runCatching keeps a failed removal or pool release, such as releasing an
                    // icon already in the pool, from throwing out of the callback.
                    runCatching {
                        removeFromParent()
                        iconPool.release(this@Icon)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            post { animatorSet.start() }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Listeners are removed before the cancel so that it cannot release this icon to the
            // pool a second time.
            animatorSet.removeAllListeners()
            post { animatorSet.cancel() }
        }
    }

    companion object {
        private const val HEART_BEAT_MS = 99L
    }
}
