/*
 * Lets the user drag RoomMini2View children within a FrameLayout through ViewDragHelper and snaps
 * them to the nearer side edge on release. Touch events go to the drag helper, the callback clamps
 * positions to the layout bounds, and computeScroll drives the settle animation frame by frame.
 */
package com.galnotec.room.zt.u.mini2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

class RoomMini2Container(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, DragCallback(this))

    override fun computeScroll() {
        // Advances the settle started in onViewReleased; invalidating schedules another
        // computeScroll until the settle ends.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        dragHelper.processTouchEvent(ev)
        // Returning true keeps the gesture stream coming here, so the helper sees every move after
        // it intercepts.
        return true
    }

    class DragCallback(private val layout: RoomMini2Container) : ViewDragHelper.Callback() {
        /**
         * A positive range lets the helper treat motion over a clickable child as a drag once the
         * touch slop is passed.
         */
        override fun getViewVerticalDragRange(child: View): Int {
            return layout.measuredHeight - child.measuredHeight
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return layout.measuredWidth - child.measuredWidth
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child is RoomMini2View
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            if (top < 0) {
                return 0
            }
            // Keeps the child inside the layout: with height 1000 and child height 180, top stays
            // within 0..820.
            return Math.min(top, layout.height - child.height)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            if (left < 0) {
                return 0
            }
            return Math.min(left, layout.width - child.width)
        }

        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            // Velocity is ignored and the child snaps by position. With width 1080 and child width
            // 330 the threshold is 375, so left 300 settles at 0 and left 400 settles at 750.
            if (child.left < layout.width / 2 - child.width / 2) {
                layout.dragHelper.settleCapturedViewAt(
                    0,
                    child.top
                )
                // Gravity and top margin are updated to match, so a later layout pass places the
                // child on the same side and not back at its earlier position.
                val params = child.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.START
                params.topMargin = child.top
            } else {
                layout.dragHelper.settleCapturedViewAt(
                    layout.width - child.width,
                    child.top
                )
                val params = child.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.END
                params.topMargin = child.top
            }
            layout.invalidate()
        }
    }
}
