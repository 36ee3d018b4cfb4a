/*
 * Slides its whole content sideways by scrolling itself, with scrollX clamped between 0 (closed)
 * and -width (open, content shifted fully right). onInterceptTouchEvent records the down point and
 * takes over a gesture once it becomes a rightward horizontal drag, unless a child under the
 * finger can scroll left itself. onTouchEvent then follows the finger. On release it starts a
 * Scroller animation to open or closed, which computeScroll advances frame by frame.
 */
package com.galnotec.live.room.watch.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Scroller
import kotlin.math.abs

class SlidingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val scroller = Scroller(context)
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Created on first use without locking; only touch callbacks use it.
     */
    private val mVelocityTracker by lazy(LazyThreadSafetyMode.NONE) {
        obtainVelocityTracker()
    }

    private var downX = 0f
    private var lastX = 0f
    private var downY = 0f
    private var lastY = 0f
    private var interceptedByChild = false
    /**
     * 0 while the gesture's direction is undecided, 1 for vertical (left to children), 2 for
     * rightward horizontal (intercepted); reset on every down.
     */
    private var scrollDirection = 0

    private fun obtainVelocityTracker(): VelocityTracker {
        return VelocityTracker.obtain()
    }

    /**
     * Walks down to the views under the point, converting x and y into each child's coordinates
     * using its left, top and translation plus the parent's scroll. Returns true if any such view,
     * or v itself, can scroll toward the left.
     */
    private fun canScrollAtPoint(v: View, x: Float, y: Float): Boolean {
        if (v is ViewGroup) {
            val scrollX: Int = v.getScrollX()
            val scrollY: Int = v.getScrollY()
            val count: Int = v.getChildCount()
            for (i in 0 until count) {
                val child = v.getChildAt(i)
                val translationX = child.translationX
                val translationY = child.translationY
                if (x + scrollX >= child.left + translationX && x + scrollX <= child.right + translationX &&
                    y + scrollY >= child.top + translationY && y + scrollY <= child.bottom + translationY && canScrollAtPoint(
                        child,
                        x + scrollX - child.left - translationX,
                        y + scrollY - child.top - translationY
                    )
                ) {
                    return true
                }
            }
        }
        return v.canScrollHorizontally(-1)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidate()
        }
    }

    private fun animateToOpen() {
        // Example: scrollX -300 and width 1080 give dx -780, ending at -1080 after 500 ms.
        scroller.startScroll(
            scrollX,
            0,
            -scrollX - width,
            0,
            500
        )
    }

    private fun animateToClose() {
        scroller.startScroll(
            scrollX,
            0,
            -scrollX,
            0,
            500
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                downY = ev.y
                lastY = ev.y
                interceptedByChild = canScrollAtPoint(this, ev.x, ev.y)
                scrollDirection = 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (interceptedByChild) {
                    return false
                }
                if (scrollDirection == 0) {
                    val offsetX = ev.x - downX
                    val offsetY = abs(downY - ev.y)
                    // A leftward drag makes offsetX negative, so it is never classified as
                    // horizontal here; a leftward drag with more than touchSlop of vertical
                    // movement counts as vertical.
                    if (offsetX > offsetY && offsetX > touchSlop) {
                        scrollDirection = 2
                    } else if (offsetY > offsetX && offsetY > touchSlop) {
                        scrollDirection = 1
                    }
                }
                when (scrollDirection) {
                    1 -> return false
                    2 -> return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                scroller.abortAnimation()
                mVelocityTracker.clear()
                mVelocityTracker.addMovement(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // lastX is otherwise only set on down, so after interception the first move
                // applies the whole distance since down. A finger moving right by 10px gives
                // scrollBy(-10), shifting the content right.
                scrollBy((lastX - ev.x).toInt(), 0)
                lastX = ev.x
                mVelocityTracker.addMovement(ev)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mVelocityTracker.computeCurrentVelocity(1000)
                val speed = mVelocityTracker.xVelocity
                // xVelocity is in pixels per second after computeCurrentVelocity(1000). A fast
                // leftward fling closes, a fast rightward one opens, and a slow release snaps to
                // the nearer end. For example, width 1080 with scrollX -400 closes, since 400 <
                // 540.
                if (speed < -900) {
                    animateToClose()
                } else if (speed > 900) {
                    animateToOpen()
                } else {
                    if (-scrollX < width / 2) {
                        animateToClose()
                    } else {
                        animateToOpen()
                    }
                }
                invalidate()
            }
        }
        return true
    }

    override fun scrollTo(x: Int, y: Int) {
        // Clamping here also bounds scrollBy and the Scroller animation, since both of them end up
        // in scrollTo.
        super.scrollTo(x.coerceIn(-width, 0), y)
    }
}
