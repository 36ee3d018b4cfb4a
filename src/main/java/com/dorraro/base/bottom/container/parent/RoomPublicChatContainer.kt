/*
 * Sizes and positions a single chat child inside the room: its height depends on keyboard,
 * expanded or collapsed state, and it is laid out bottom-aligned above a margin. expand, collapse
 * and setKeyboardHeight change state and request layout, and expand and collapse also post the
 * horizontal flag through LiveBus.
 */
package com.dorraro.base.bottom.container.parent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.cq.lib.appcompat.dipToPx
import com.dorraro.base.LiveBus
import com.dorraro.base.RoomSizeConstants
import kotlin.math.min

class RoomPublicChatContainer(
    context: Context,
    attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    private val keyboardChatHeight = context.dipToPx(168F)
    private val maxChatHeight = context.dipToPx(234F)
    private var expanded = true
    private var keyboardHeight = 0
    private val bottomMargin = context.dipToPx(45F)
    private val keyboardBottomMargin = context.dipToPx(110F) // 键盘模式底边距

    fun expand() {
        expanded = true
        LiveBus.postHorizontal(true)
        requestLayout()
    }

    fun collapse() {
        expanded = false
        LiveBus.postHorizontal(false)
        requestLayout()
    }

    fun setKeyboardHeight(height: Int) {
        keyboardHeight = height
        requestLayout()
    }

    fun isExpanded() = expanded

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        val child = getChildAt(0)
        if (child != null) {
            // Mirrors RoomSizeConstants.getAvailableHeight, but starts from this view's own
            // measure spec size instead of the content view height.
            val availableHeight: Int =
                h - RoomSizeConstants.getTopOffset(context) - RoomSizeConstants.getMaxPanelHeight()
            val height = getTargetHeight(availableHeight)
            child.measure(
                MeasureSpec.makeMeasureSpec(w - paddingEnd, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val child = getChildAt(0) ?: return
        // 键盘模式使用键盘边距并让出键盘高度；非键盘使用正常的 bottomMargin
        val bottomSpace = if (keyboardHeight > 0) keyboardBottomMargin + keyboardHeight else bottomMargin
        // The child's bottom edge sits bottomSpace above this view's bottom; with a keyboard
        // showing, that space is 110dp plus the keyboard height.
        val top = measuredHeight - child.measuredHeight - bottomSpace
        child.layout(0, top, child.measuredWidth, top + child.measuredHeight)
    }

    fun getTargetHeight(parentH: Int): Int {
        // Keyboard mode wins over expanded state. Example at 3x density with parentH 900: expanded
        // gives 900 - 135 = 765, collapsed gives min(702, 900) = 702, and keyboard mode gives 504.
        return when {
            keyboardHeight > 0 -> keyboardChatHeight
            expanded -> parentH - bottomMargin // 展开时：留出底部边距
            else -> min(maxChatHeight, parentH)
        }
    }
}
