/*
 * A grid layout manager that never scrolls vertically, so items are laid out in place.
 */
package com.cq.business.prop.jg

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class GameGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
