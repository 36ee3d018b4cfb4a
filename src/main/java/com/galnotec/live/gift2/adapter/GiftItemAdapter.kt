/*
 * Splits a gift list into ViewPager pages of eight cells each, caching one GiftPageItemLayout per
 * page index and rebinding a cached layout only when it is marked changed. setGiftList replaces
 * the list, marks every cached page and notifies. Because getItemPosition returns POSITION_NONE,
 * the pager then instantiates each page again. refreshGoods finds an item by goodsId and checks
 * its cell on a posted task. The honor and private updates find a gift, change that bean in place
 * and rebind its single cell if the page is cached.
 */
package com.galnotec.live.gift2.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cq.framework.v3.os.scheduler.XScheduler
import com.galnotec.live.gift2.bean.GiftBean
import com.galnotec.live.gift2.view.GiftPageItemLayout
import com.galnotec.live.gift2.view.IGiftSmallItemView
import kotlin.math.ceil
import kotlin.math.min

class GiftItemAdapter(val childCreator: IGiftSmallItemView.Creator) : PagerAdapter() {
    private val giftItems = mutableListOf<GiftBean>()
    private val pageLayouts = mutableMapOf<Int, GiftPageItemLayout>()

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        // Rounds up, so 9 gifts give 2 pages and an empty list gives 0 pages.
        val n = giftItems.size / 8f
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
            // Example: page 1 of 12 gifts binds indexes 8..11 into cells 0..3. Missing slot views
            // are created through childCreator.
            val start = position * 8
            val end = min(start + 8 - 1, giftItems.lastIndex)
            if (start <= end) {
                for (i in start..end) {
                    var view = layout.getItemView(i - start)
                    if (view == null) {
                        view = childCreator.create(ctx)
                        layout.addItemView(view)
                    }
                    view!!.bindBean(giftItems[i])
                }
            }
            // Removes the cells after the last bound one, so a shrunk page shows no stale gifts.
            layout.removeItemsFrom(end - start + 1)
        }
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun setGiftList(giftList: List<GiftBean>) {
        giftItems.clear()
        giftItems.addAll(giftList)
        // The whole list was replaced, so any cached page may hold items that no longer belong
        // there.
        pageLayouts.values.forEach { it.markDataSetChanged() }
        notifyDataSetChanged()
    }

    /** 当前选中可能不在第一页 */
    fun refreshGoods(goodsId: Int, checkPage: (position: Int) -> Unit): Boolean {
        // This lookup matches goodsId, while the two update methods below match giftId against the
        // info's goodsId.
        val index = giftItems.indexOfFirst { it.goodsId == goodsId }
        if (index == -1) return false
        val position = index / 8
        checkPage(position)
        // The check is posted, so it happens after checkPage has run. If the page still has no
        // cached layout, nothing is checked, yet the call still returns true.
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

    fun updateHonorInfo(honorInfo: GiftBean.HonorInfo) {
        // Finds the first gift whose giftId equals honorInfo.goodsId. An unknown id is ignored.
        val idx = giftItems.indexOfFirst { it.giftId == honorInfo.goodsId }
        if(idx == -1) return
        val giftBean = giftItems[idx]
        giftBean.honorInfo = honorInfo
        // Example: idx 10 rebinds cell 2 of page 1. If that page is not cached, only the bean
        // changes.
        pageLayouts[idx / 8]?.getItemView(idx % 8)?.bindBean(giftBean)
    }

    fun updatePrivateInfo(privateInfo: GiftBean.PrivateInfo) {
        val idx = giftItems.indexOfFirst { it.giftId == privateInfo.goodsId }
        if(idx == -1) return
        val giftBean = giftItems[idx]
        giftBean.privateInfo = privateInfo
        // Rebinds the one cell so it shows the new privateInfo, skipped if the page is not cached.
        pageLayouts[idx / 8]?.getItemView(idx % 8)?.bindBean(giftBean)
    }
}
