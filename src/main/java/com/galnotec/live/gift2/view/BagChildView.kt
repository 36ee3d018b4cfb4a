/*
 * Shows one bag tab as a paged grid backed by BagItemAdapter, with a dot indicator and an
 * empty-state text. The adapter builds item views through create, which wires each one to
 * CheckedStateTracker so checks reach onCheckedChangeListener. setTabData fills the tab.
 * locateGoods and selectBagItem ask the adapter to act and pass callbacks that move the pager or
 * rebind the dots.
 */
package com.galnotec.live.gift2.view

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.cq.library.utils.indicator.BaseCircleIndicator
import com.galnotec.live.gift2.adapter.BagItemAdapter
import com.galnotec.live.gift2.bean.BagBean
import com.rensano.android.activity.R

class BagChildView(context: Context) : FrameLayout(context), IGiftSmallItemView.Creator {

    private val adapter = BagItemAdapter(this)
    private val checkedStateTracker = CheckedStateTracker();
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * The private setter keeps the empty-state text in step with the tab name. The initial empty
     * value does not go through it.
     */
    var tabName = ""
        @SuppressLint("SetTextI18n")
        private set(value) {
            field = value
            emptyView.text = "您的${value}是空的"
        }
    private val viewPager: ViewPager
    private val dotIndicator: BaseCircleIndicator
    private val emptyView: TextView

    init {
        inflate(context, R.layout.giftview_gift_child_view, this)
        viewPager = findViewById(R.id.mGiftVp)
        adapter.registerDataSetObserver(AdapterDataSetObserver())
        viewPager.adapter = adapter
        dotIndicator = findViewById(R.id.dotBar)
        emptyView = findViewById(R.id.mEmptyTv)
    }

    override fun create(context: Context): IGiftSmallItemView {
        val itemView = IGiftSmallItemView(context)
        itemView.setOnCheckedChangedListener(checkedStateTracker)
        return itemView
    }

    inner class AdapterDataSetObserver : DataSetObserver() {
        /**
         * Shows the empty text whenever the adapter reports zero pages after a data change.
         */
        override fun onChanged() {
            emptyView.isVisible = adapter.count <= 0
        }
    }

    fun locateGoods(goodsId: Int): Boolean {
        // With an empty adapter this returns false without asking the adapter to search.
        if (adapter.count <= 0) return false
        return adapter.refreshGoods(goodsId, ::selectPage)
    }

    fun setTabData(tagName: String, bagList: List<BagBean>) {
        this.tabName = tagName
        adapter.setBagList(bagList)
        // Rebinds the dots after the new list is set, so they follow the new data.
        dotIndicator.setViewPager(viewPager)
    }


    fun selectBagItem(bagBean: BagBean): Boolean {
        return adapter.updateBag(bagBean, ::bindIndicator)
    }

    private inline fun selectPage(index: Int) {
        viewPager.setCurrentItem(index, false)
    }

    private inline fun bindIndicator() {
        dotIndicator.setViewPager(viewPager)
    }

    inner class CheckedStateTracker : IGiftSmallItemView.OnCheckedChangedListener {
        override fun onCheckedChanged(view: IGiftSmallItemView, isChecked: Boolean) {
            // Forwards every change, check or uncheck alike, because isChecked is ignored.
            onCheckedChangeListener?.onItemChecked(view)
        }
    }
}
