/*
 * Shows the paged backpack goods record in a pull-to-refresh list. onCreate wires up the list and
 * the refresh callbacks, then loads page 1. Refresh reloads from page 1, and load-more requests
 * the page after pageIndex. Results arrive through lifeOnMain, tied to this activity, and go to
 * showFirstPage or appendItems, which set the footer state from isLoadMore. pageIndex is shared
 * state: it is reset on refresh and advances only after a next page succeeds.
 */
package com.galnotec.live.user.info.userdeal.v3.details.backpack

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.user.info.userdeal.v3.details.BackpackBean
import com.galnotec.live.user.info.userdeal.v3.details.BackpackItemBean
import com.galnotec.live.user.info.userdeal.v3.details.UIV3model
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.ActivityBackpackDetailsBinding

class BackpackDetailsActivity : Xiu8Activity() {

    companion object {
        fun start(context: Context) {
            ActivityPromoter.start(context, Intent(context, BackpackDetailsActivity::class.java))
        }
    }

    private lateinit var mBinding: ActivityBackpackDetailsBinding
    /**
     * Last page shown; it starts at 1 and moves forward only when a next-page load succeeds.
     */
    private var pageIndex = 1
    /**
     * Binds each record to the four text views of the row layout, with the formatted time first.
     */
    private val mAdapter = object : BaseQuickAdapter<BackpackItemBean, BaseViewHolder>(R.layout.item_backpack_details) {
        override fun convert(helper: BaseViewHolder, item: BackpackItemBean) {
            helper.setText(R.id.tv1, item.timeFormat)
                .setText(R.id.tv2, item.type)
                .setText(R.id.tv3, item.goodsName)
                .setText(R.id.tv4, item.goodsCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityBackpackDetailsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.mRv.layoutManager = LinearLayoutManager(this)
        mBinding.mRv.adapter = mAdapter
        // Resetting to 1 before fetching makes the isLoadMore check in showFirstPage compare
        // against page 1.
        mBinding.mSmartRefresh.setOnRefreshListener {
            pageIndex = 1
            fetchFirstPage()
        }
        mBinding.mSmartRefresh.setOnLoadMoreListener {
            fetchNextPage()
        }
        fetchFirstPage()
    }

    private fun fetchFirstPage() {
        UIV3model.loadGoodsRecord(pageIndex).lifeOnMain(this)
            .subscribe(
                CallObserverImpl<BackpackBean>().apply {
                    setSuccessAction {
                        showFirstPage(it)
                    }
                    // A failed first load hides the list and header and shows the empty text.
                    setErrorAction { _, _ ->
                        setContentVisible(false)
                    }
                }
            )
    }

    private fun fetchNextPage() {
        // Computed locally and written to pageIndex only once that page arrives.
        val index = pageIndex + 1
        UIV3model.loadGoodsRecord(index).lifeOnMain(this)
            .subscribe(
                CallObserverImpl<BackpackBean>().apply {
                    setSuccessAction {
                        pageIndex = index
                        appendItems(it)
                    }
                    // Any failure only ends the load-more footer, so the next pull retries.
                    setCodesAndErrorAction(Codes.empty) { _, _ ->
                        mBinding.mSmartRefresh.finishLoadMore()
                    }
                }
            )
    }

    fun appendItems(data: BackpackBean) {
        mBinding.mSmartRefresh.finishLoadMore()
        if (data.list.isNotEmpty()) {
            mAdapter.addData(data.list)
        }
        // With totalPage 3, loading page 3 gives 3 > 3, which is false, so the footer switches to
        // no more data.
        if (data.isLoadMore(pageIndex)) {
            mBinding.mSmartRefresh.finishLoadMore()
        } else {
            mBinding.mSmartRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    fun showFirstPage(data: BackpackBean) {
        mBinding.mSmartRefresh.finishRefresh()
        // An empty first page hides the list and shows the empty text; in that case the old rows
        // are left in the adapter.
        setContentVisible(data.list.isNotEmpty())
        if (data.list.isNotEmpty()) {
            mAdapter.replaceData(data.list)
        }
        // Load-more stays off for an empty first page; otherwise no-more-data is set when
        // totalPage does not exceed pageIndex.
        mBinding.mSmartRefresh.setEnableLoadMore(data.list.isNotEmpty())
        mBinding.mSmartRefresh.setNoMoreData(!data.isLoadMore(pageIndex))
    }

    /**
     * Switches between the list with its header and the empty text, so only one side is visible at
     * a time.
     */
    fun setContentVisible(show: Boolean) {
        mBinding.mSmartRefresh.visibility = if (show) View.VISIBLE else View.GONE
        mBinding.head.head.visibility = if (show) View.VISIBLE else View.GONE
        mBinding.tvEmpty.visibility = if (!show) View.VISIBLE else View.GONE
    }
}
