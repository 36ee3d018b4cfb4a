/*
 * Makes RecyclerView rows overlap and fades rows near the top: each item gets negative top and
 * bottom offsets, and every draw pass sets each child's alpha from its y position.
 */
package com.dorraro.base.bottom.chat.list2.view

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FadeOutDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {
    private val fadeDistance = 80

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // 给每个 item 负间距，形成重叠效果
        outRect.top = -offset
        outRect.bottom = -offset
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val childTop = child.y.toInt()

            // 计算淡出比例
            val alpha = minOf(fadeDistance, childTop).toFloat() / fadeDistance
            child.alpha = if (alpha < 0.3f) 0.3f else alpha
        }
    }
}
