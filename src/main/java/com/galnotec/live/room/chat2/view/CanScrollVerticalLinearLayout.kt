/*
 * A LinearLayout that reports it can scroll vertically in both directions, whatever its content or
 * size.
 */
package com.galnotec.live.room.chat2.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

// 始终声明可以垂直滚动
internal class CanScrollVerticalLinearLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    override fun canScrollVertically(direction: Int): Boolean {
        return true
    }
}
