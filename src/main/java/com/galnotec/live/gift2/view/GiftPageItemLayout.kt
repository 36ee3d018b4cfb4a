/*
 * Lays out up to eight gift item views in a grid of four columns and two rows, plus one tips
 * bubble that floats near a chosen item. onMeasure splits the given size into equal cells, and
 * onLayout places items by index using the first item's measured size. showTips and hideTips move
 * the bubble, which stays the last child. markDataSetChanged sets a one-shot flag that
 * getDataSetChanged clears when read.
 */
package com.galnotec.live.gift2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.cq.lib.appcompat.dipToPx

class GiftPageItemLayout(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    
    val itemViews = ArrayList<IGiftSmallItemView>(8)
    private val columns = 4
    private val itemSpacing = context.dipToPx(3f)
    /**
     * Starts true, so the first getDataSetChanged read reports a change.
     */
    private var dataSetChanged = true
    
    private val tipsLayout: BagTipsLayout = BagTipsLayout(context)
    
    init {
        addView(tipsLayout)
    }
    
    fun addItemView(child: IGiftSmallItemView) {
        // Eight is the grid capacity, four columns by two rows; further items are ignored.
        if (itemViews.size >= 8) {
            return
        }
        itemViews.add(child)
        // Inserts before the last child, the tips bubble added in init, so the bubble stays drawn
        // on top of the items.
        addView(child, childCount - 1)
    }
    
    fun getItemView(index: Int): IGiftSmallItemView? {
        return itemViews.getOrNull(index)
    }
    
    fun removeItemsFrom(startIndex: Int) {
        // Removes from the end until startIndex items remain; for example, size 8 with startIndex
        // 5 removes three.
        val removeCnt = itemViews.size - startIndex
        if (removeCnt <= 0) {
            return
        }
        repeat(removeCnt) {
            val removeChild = itemViews.removeAt(itemViews.lastIndex)
            removeView(removeChild)
        }
    }
    
    fun hideTips() {
        tipsLayout.visibility = View.GONE
    }
    
    fun showTips(anchor: IGiftSmallItemView, remark: CharSequence?, tips: List<String>) {
        // The text is set even when the anchor is not on this page, but the bubble then keeps its
        // old index and visibility.
        tipsLayout.setText(remark)
        val selectIndex = itemViews.indexOf(anchor)
        if (selectIndex == -1) {
            return
        }
        tipsLayout.index = selectIndex
        tipsLayout.visibility = View.VISIBLE
        tipsLayout.requestLayout()
        tipsLayout.setTipCLickLister(tips)
    }
    
    fun markDataSetChanged() {
        dataSetChanged = true
    }
    
    fun getDataSetChanged(): Boolean {
        // Returns the flag and clears it, so only the first read after a mark sees true.
        return dataSetChanged.also {
            dataSetChanged = false
        }
    }
    
    private fun layoutItems(count: Int, colWidth: Int, rowHeight: Int) {
        for (index in 0 until count) {
            val view = getItemView(index) ?: continue
            val column = index % columns
            val row = index / columns
            val left = colWidth * column
            val top = rowHeight * row
            view.layout(left, top, left + colWidth, top + rowHeight)
        }
    }
    
    private fun layoutTips(colWidth: Int, rowHeight: Int) {
        if (tipsLayout.visibility == View.GONE) {
            return
        }
        val layoutWidth = measuredWidth
        val tipsWidth = tipsLayout.measuredWidth
        val tipsHeight = tipsLayout.measuredHeight
        val tipsIndex = tipsLayout.index
        val column = tipsIndex % columns
        val row = tipsIndex / columns
        
        var tipsLeft = colWidth * column
        // First-row anchors get the tips below the row, second-row anchors above it
        var tipsTop = if (row == 0) {
            rowHeight + itemSpacing
        } else {
            // For a second-row anchor, this puts the bubble's bottom itemSpacing above the top of
            // the second row.
            rowHeight - tipsHeight - itemSpacing
        }
        
        var tipsRight = tipsLeft + tipsWidth
        val tipsBottom = tipsTop + tipsHeight
        
        // Shifted left so the bubble's right edge stays inside the layout.
        if (tipsRight > layoutWidth) {
            tipsRight = layoutWidth
            tipsLeft = tipsRight - tipsWidth
        }
        
        tipsLayout.layout(tipsLeft, tipsTop, tipsRight, tipsBottom)
    }
    
    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int, b: Int
    ) {
        val item = getItemView(0) ?: return
        val minW = item.measuredWidth
        val minH = item.measuredHeight
        layoutItems(itemViews.size, minW, minH)
        layoutTips(minW, minH)
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        
        // Each item gets exactly a quarter of the width and half of the height; for example,
        // 400x200 gives 100x100 cells.
        val minW = widthSize / 4
        val minH = heightSize / 2
        
        for (child in itemViews) {
            child.measure(
                MeasureSpec.makeMeasureSpec(minW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(minH, MeasureSpec.EXACTLY)
            )
        }
        
        measureChild(tipsLayout, widthMeasureSpec, heightMeasureSpec)
        
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
