/*
 * Hosts one gift tab: a ViewPager of gift pages fed by GiftItemAdapter, with a circle indicator
 * tied to that pager. setData stores the tab's name and id and hands the gift list to the adapter.
 * The adapter calls back into create to build each item view, and every item reports check changes
 * through CheckedStateTracker to the listener set here. Selection and info updates reach the
 * adapter only once it has at least one page.
 */
package com.galnotec.live.gift2.view

import android.content.Context
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.cq.library.utils.indicator.BaseCircleIndicator
import com.galnotec.live.gift2.adapter.GiftItemAdapter
import com.galnotec.live.gift2.bean.GiftBean
import com.galnotec.live.gift2.bean.GiftTagBean
import com.rensano.android.activity.R

class GiftChildView(context: Context) :
    FrameLayout(context), IGiftSmallItemView.Creator {
    
    var tabName = ""
        private set
    var tabId = 0
        private set
    
    val viewPager: ViewPager
    /**
     * The adapter gets this view as its item creator, so every item it builds comes from create
     * below.
     */
    private val itemAdapter = GiftItemAdapter(this)
    private val indicator: BaseCircleIndicator
    private var checkedChangeListener: OnCheckedChangeListener? = null
    private val checkedStateTracker = CheckedStateTracker()
    
    private fun selectPage(index: Int) {
        viewPager.setCurrentItem(index, false)
    }
    
    init {
        inflate(context, R.layout.giftview_gift_child_view, this)
        viewPager = findViewById(R.id.mGiftVp)
        viewPager.adapter = itemAdapter
        indicator = findViewById(R.id.dotBar)
    }
    
    fun setData(gt: GiftTagBean) {
        tabName = gt.tagName
        tabId = gt.tagId
        itemAdapter.setGiftList(gt.giftList)
        // Rebound on every setData call, after the adapter already holds the new list.
        indicator.setViewPager(viewPager)
    }
    
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }
    
    override fun create(context: Context): IGiftSmallItemView {
        // Items are built with this view's own context, not the passed one
        val itemView = IGiftSmallItemView(this.context)
        itemView.setOnCheckedChangedListener(checkedStateTracker)
        return itemView
    }
    
    /**
     * Returns false when there are no pages; otherwise returns the adapter's result, with
     * selectPage passed in so the adapter can jump to a page without animation.
     */
    fun selectGoods(goodsId: Int): Boolean {
        if (itemAdapter.count <= 0) {
            return false
        }
        return itemAdapter.refreshGoods(goodsId, ::selectPage)
    }
    
    fun updateHonorInfo(honorInfo: GiftBean.HonorInfo) {
        if (itemAdapter.count <= 0)
            return
        itemAdapter.updateHonorInfo(honorInfo)
    }
    
    fun updatePrivateInfo(privateInfo: GiftBean.PrivateInfo) {
        if (itemAdapter.count <= 0)
            return
        itemAdapter.updatePrivateInfo(privateInfo)
    }
    
    private inner class CheckedStateTracker : IGiftSmallItemView.OnCheckedChangedListener {
        override fun onCheckedChanged(view: IGiftSmallItemView, isChecked: Boolean) {
            checkedChangeListener?.onItemChecked(view)
        }
    }
}
