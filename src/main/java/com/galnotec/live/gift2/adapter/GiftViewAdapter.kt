/*
 * A single ViewPager over the gift tab views followed by the bag tab views. Positions below
 * giftChildViews.size are gift tabs, and the later positions are bag tabs shifted by that size.
 * setTags rebinds both lists and then notifies once. setGiftTags and setBagTags notify only when
 * their tab count changes. Existing child views are reused by index, and the lists grow or are
 * trimmed at the end. The remaining methods map goods ids to pager positions or forward honor,
 * private and bag updates to the matching child view.
 */
package com.galnotec.live.gift2.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.galnotec.live.gift2.bean.BagBean
import com.galnotec.live.gift2.bean.BagTagBean
import com.galnotec.live.gift2.bean.GiftBean
import com.galnotec.live.gift2.bean.GiftTagBean
import com.galnotec.live.gift2.view.BagChildView
import com.galnotec.live.gift2.view.GiftChildView
import com.galnotec.live.gift2.view.OnCheckedChangeListener

/**
 * 礼物数据适配
 */
class GiftViewAdapter(val mContext: Context, val mOnCheckedChangeListener: OnCheckedChangeListener) : PagerAdapter() {
    private val giftChildViews = mutableListOf<GiftChildView>()
    private val bagChildViews = mutableListOf<BagChildView>()
    /**
     * Only detaches the view. The child view object stays in its list and is added again on the
     * next instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Both binds run with notify false, so the one unconditional notify covers both lists.
     */
    fun setTags(gtList: List<GiftTagBean>, btList: List<BagTagBean>) {
        bindGiftTags(gtList, false)
        bindBagTags(btList, false)
        notifyDataSetChanged()
    }

    fun setGiftTags(gtList: List<GiftTagBean>) {
        bindGiftTags(gtList, true)
    }

    fun bindGiftTags(gtList: List<GiftTagBean>, notify: Boolean) {
        // Worked out before the list changes, so it compares the old tab count with the new one.
        // For example, three tabs rebound to three tabs need no notify, because setData updates
        // the reused views directly.
        val needNotify = notify && gtList.size != giftChildViews.size
        gtList.forEachIndexed { i, v ->
            var child = giftChildViews.getOrNull(i)
            if (child == null) {
                child = GiftChildView(mContext)
                child.setOnCheckedChangeListener(mOnCheckedChangeListener)
                giftChildViews.add(child)
            }
            child.setData(v)
        }
        // Trims from the end, so 5 views for 3 tags drop the last 2.
        val removeSize = giftChildViews.size - gtList.size
        if (removeSize > 0) {
            repeat(removeSize) {
                giftChildViews.removeAt(giftChildViews.lastIndex)
            }
        }
        if (needNotify) notifyDataSetChanged()
    }

    fun setBagTags(btList: List<BagTagBean>) {
        bindBagTags(btList, true)
    }

    fun bindBagTags(btList: List<BagTagBean>, notify: Boolean) {
        // Same rule as for gift tabs. The count is compared before rebinding, and only a change in
        // size triggers a notify.
        val needNotify = notify && btList.size != bagChildViews.size
        btList.forEachIndexed { i, v ->
            var child = bagChildViews.getOrNull(i)
            if (child == null) {
                child = BagChildView(mContext)
                child.onCheckedChangeListener = mOnCheckedChangeListener
                bagChildViews.add(child)
            }
            child.setTabData(v.tagName, v.giftList)
        }
        val removeSize = bagChildViews.size - btList.size
        if (removeSize > 0) {
            repeat(removeSize) {
                bagChildViews.removeAt(bagChildViews.lastIndex)
            }
        }
        if (needNotify) notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return giftChildViews.size + bagChildViews.size
    }

    /**
     * With POSITION_NONE every notify makes the pager instantiate all positions again.
     * instantiateItem then hands back the same cached view objects.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Example: with 3 gift tabs, position 4 takes the title of bag tab 1.
     */
    override fun getPageTitle(position: Int): CharSequence {
        val offset = giftChildViews.size
        return if (position < offset) {
            giftChildViews[position].tabName
        } else {
            bagChildViews[position - offset].tabName
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val offset = giftChildViews.size
        val view: View = if (position < offset) {
            giftChildViews[position]
        } else {
            bagChildViews[position - offset]
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Compares identity, and this holds because instantiateItem returns the view itself as the
        // page object.
        return view === `object`
    }

    fun updateGiftHonor(honorInfo: GiftBean.HonorInfo) {
        // Forwards to the first gift tab whose tabId equals the info's tagId. When no tab matches,
        // nothing happens.
        giftChildViews.firstOrNull { it.tabId == honorInfo.tagId }?.updateHonorInfo(honorInfo)
    }

    fun updateGiftPrivate(privateInfo: GiftBean.PrivateInfo) {
        giftChildViews.firstOrNull { it.tabId == privateInfo.tagId }?.updatePrivateInfo(privateInfo)
    }

    fun updateBagGoods(bagBean: BagBean): Boolean {
        // Needs at least two bag tabs. Inventory items go to the first one and all other items to
        // the second, and the child's selectBagItem result is returned.
        if(bagChildViews.size < 2) return false
        val selected = if(bagBean.isInventory) {
            bagChildViews[0].selectBagItem(bagBean)
        } else {
            bagChildViews[1].selectBagItem(bagBean)
        }
        return selected
    }

    fun indexOfTabForBagGoods(goodsId: Int): Int {
        // The ids 0 and -428 map to the first and second bag positions without checking that those
        // bag tabs exist.
        if(goodsId == 0) return giftChildViews.size
        if(goodsId == -428) return giftChildViews.size + 1
        // Otherwise the first bag tab whose locateGoods is true is chosen, shifted by the gift tab
        // count. For example, with 3 gift tabs a match at bag tab 1 gives 4. No match gives -1.
        return bagChildViews.indexOfFirst { it.locateGoods(goodsId) }
            .takeIf { it != -1 }?.let { it + giftChildViews.size } ?: -1
    }

    fun indexOfGiftTab(goodsId: Int): Int {
        // 0 means the first gift tab. Otherwise selectGoods is tried on each tab in order and the
        // search stops at the first true, so later tabs are never asked. No match gives -1.
        if(goodsId == 0) return 0
        giftChildViews.forEachIndexed { i, v ->
            if(v.selectGoods(goodsId)) return i
        }
        return -1
    }
}
