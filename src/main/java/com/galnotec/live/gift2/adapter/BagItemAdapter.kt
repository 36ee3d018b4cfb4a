/*
 * Splits a bag item list into ViewPager pages of eight cells each, and caches one
 * GiftPageItemLayout per page index. setBagList, updateBag and refreshPagesFrom mark cached pages
 * as changed and then call notifyDataSetChanged. Because getItemPosition returns POSITION_NONE,
 * the pager then instantiates its pages again, and instantiateItem rebinds only the layouts that
 * are marked. updateBag can also patch a single cell in place. refreshGoods finds an item's page
 * and checks its cell on a posted task.
 */
package com.galnotec.live.gift2.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cq.framework.v3.os.scheduler.XScheduler
import com.galnotec.live.gift2.bean.BagBean
import com.galnotec.live.gift2.view.GiftPageItemLayout
import com.galnotec.live.gift2.view.IGiftSmallItemView
import kotlin.math.ceil
import kotlin.math.min

class BagItemAdapter(val childCreator: IGiftSmallItemView.Creator) : PagerAdapter() {
    private val bagItems = mutableListOf<BagBean>()
    /**
     * Page layouts keyed by page index. Nothing in this class removes an entry, so layouts for
     * pages beyond the current count stay cached.
     */
    private val pageLayouts = mutableMapOf<Int, GiftPageItemLayout>()

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * The page count rounds up, so 17 items give ceil(2.125) = 3 pages and 0 items give 0 pages.
     */
    override fun getCount(): Int {
        val n = bagItems.size / 8f
        return ceil(n.toDouble()).toInt()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ctx = container.context
        var layout = pageLayouts[position]
        if (layout == null) {
            layout = GiftPageItemLayout(ctx)
            pageLayouts[position] = layout
        }
        if (layout.getDataSetChanged()) {
            // Example: page 2 of 19 items has start 16 and end min(23, 18) = 18, so three cells
            // are bound. Cell views are reused by slot, and a new one is created only for an empty
            // slot.
            val start = position * 8
            val end = min(start + 8 - 1, bagItems.lastIndex)
            if (start <= end) {
                for (i in start..end) {
                    var view = layout.getItemView(i - start)
                    if (view == null) {
                        view = childCreator.create(ctx)
                        layout.addItemView(view)
                    }
                    view!!.bindBean(bagItems[i])
                }
            }
            // Drops the cells after the last one bound, so a page that went from eight items to
            // three keeps three cells.
            layout.removeItemsFrom(end - start + 1)
        }
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }


    fun setBagList(giftList: List<BagBean>) {
        bagItems.clear()
        bagItems.addAll(giftList)
        refreshPagesFrom(0)
    }

    /** 当前选中可能不在第一页 */
    fun refreshGoods(goodsId: Int, checkPage: (position: Int) -> Unit): Boolean {
        // Example: index 13 lies on page 1 in cell 5. The result is true as soon as the item is
        // found, whether or not a cell gets checked.
        val index = bagItems.indexOfFirst { it.goodsId == goodsId }
        if (index == -1) return false
        val position = index / 8
        checkPage(position)
        // The check runs on a later main-loop pass, after checkPage has run. If no layout is
        // cached for that page by then, nothing is checked.
        XScheduler.getMainScheduler().post {
            val pageLayout = pageLayouts[position]
            if (pageLayout != null) {
                pageLayout.getItemView(index % 8)?.updateChecked(
                    true,
                    true,
                    false
                )
            }
        }
        return true
    }

    /**
     * @return true/false（是否添加新条目）
     */
    fun updateBag(newBag: BagBean, onPageSizeChange: () -> Unit): Boolean {
        val idx = bagItems.indexOfFirst { it.goodsId == newBag.goodsId }
        if(idx == -1) {
            // An unknown item is added only if it is not isOften and its number is positive.
            // Otherwise the method returns false and the list is unchanged.
            if(newBag.isOften) return false
            if(newBag.number <= 0) return false
            val beforeCount = count
            bagItems.add(newBag)
            val afterCount = count
            // The page count did not change, for example going from 10 to 11 items keeps 2 pages.
            // The new cell is appended straight onto the cached last page (11 items have lastIndex
            // 10, and 10/8 gives page 1).
            if(beforeCount == afterCount) {
                val lastPageLayout = pageLayouts[bagItems.lastIndex / 8]
                if(lastPageLayout != null) {
                    val view = childCreator.create(lastPageLayout.context)
                    view.bindBean(newBag)
                    lastPageLayout.addItemView(view)
                }
            } else {
                // The page count grew, for example 16 to 17 items going from 2 to 3 pages. Only
                // the new last page is marked, and the caller is told.
                refreshPagesFrom(afterCount - 1)
                onPageSizeChange()
            }
            return true
        } else {
            val oldBag = bagItems[idx]
            newBag.updateTo(oldBag)
            // After updateTo, oldBag is the one tested. Removing it shifts every later item back
            // by one slot, so every page from idx/8 onward is marked, and the call returns false
            // because nothing was added.
            if(oldBag.number <= 0 && !oldBag.isOften) {
                bagItems.removeAt(idx)
                refreshPagesFrom(idx / 8)
                onPageSizeChange()
                return false
            }
            // Otherwise only that one cell is rebound, and only if its page is cached.
            pageLayouts[idx / 8]?.getItemView(idx % 8)?.bindBean(oldBag)
            return false
        }
    }

    /**
     * Pages before fromPosition keep their current cells, and instantiateItem skips rebinding
     * them.
     */
    fun refreshPagesFrom(fromPosition: Int) {
        // Marks every cached page at or after the given position, whatever keys are cached.
        for ((i, layout) in pageLayouts) {
            if (i >= fromPosition) layout.markDataSetChanged()
        }
        notifyDataSetChanged()
    }
}
