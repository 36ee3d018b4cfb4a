/*
 * A full-screen dimmed overlay that shows one tip text. It swallows every touch and removes itself
 * when a touch lands outside the tip's bounds.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.game.room.ws.R
import com.cq.lib.appcompat.ext.view.removeFromParent

class FirstGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val tipText: TextView

    init {
        setBackgroundColor(0x99000000.toInt())
        View.inflate(context, R.layout.ws_first_guide_view, this)
        tipText = findViewById(R.id.mTipTv)

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Compares the event coordinates with tipText's edges, which are relative to tipText's
        // parent. Any event type counts, so a move or an up outside the tip also dismisses the
        // overlay.
        if (ev.x < tipText.left
            || ev.x > tipText.right
            || ev.y < tipText.top
            || ev.y > tipText.bottom) {
            removeFromParent()
        }
        // Every event is consumed, so views beneath get no touches while the overlay is shown, and
        // touches on the tip itself do nothing.
        return true
    }

    companion object {
        fun show(parent: ConstraintLayout, content: String) {
            FirstGuideView(parent.context).apply {
                tipText.text = content
            }.run {
                // Inserted below the parent's last three children, so those stay drawn above the
                // overlay.
                parent.addView(this, parent.childCount - 3, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
    }
}
