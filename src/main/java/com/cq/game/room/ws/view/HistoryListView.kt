/*
 * Keeps a horizontal row of chip-id labels, capped at MAX_COUNT, with the newest at index 0.
 * setData replaces the whole row from a list, while addWinChip pushes one label onto the front.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cq.lib.appcompat.dipToPx

/**
 * Row of the latest winning chips, newest first, at most [MAX_COUNT].
 */
class HistoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(history: List<Int>) {
        removeAllViews()
        // Only the first MAX_COUNT entries are shown, in list order, so the head of the list ends
        // up leftmost.
        history.take(MAX_COUNT).forEach { addView(createItem(it)) }
    }

    fun addWinChip(winChipId: Int) {
        // When the row is full, the last (oldest) label is removed first, so adding to a row of 10
        // still leaves 10.
        if (childCount >= MAX_COUNT) {
            removeViewAt(childCount - 1)
        }
        addView(createItem(winChipId), 0)
    }

    private fun createItem(chipId: Int): TextView {
        return TextView(context).apply {
            text = chipId.toString()
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                marginEnd = context.dipToPx(4f)
            }
        }
    }

    private companion object {
        const val MAX_COUNT = 10
    }
}
