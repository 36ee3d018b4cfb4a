/*
 * Shows the user's inventory records as a paged list with pull-to-refresh and load-more. onCreate
 * wires the adapter and both listeners, then makes the first request. loadData fetches the current
 * page and hands the result to replaceBackpack, which swaps the list contents. loadNextPage
 * fetches page + 1 and hands it to appendBackpack, which adds rows. Both paths share page,
 * mAdapter and mBinding, and every request is observed on the main thread tied to this activity's
 * lifecycle through lifeOnMain.
 */
package com.galnotec.live.user.info.userdeal.v3.details.inventory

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

class InventoryDetailsActivity : Xiu8Activity() {

    companion object {

        /**
         * Launches with a bare Intent carrying no extras, so callers only need a Context.
         */
        fun start(context: Context) {
            ActivityPromoter.startActivity(context, Intent(context, InventoryDetailsActivity::class.java))
        }

    }

    private lateinit var mBinding: ActivityBackpackDetailsBinding

    /**
     * The last page that loaded successfully; it starts at 1, a refresh resets it to 1, and only a
     * successful loadNextPage advances it.
     */
    private var page: Int = 1

    private val mAdapter = object : BaseQuickAdapter<BackpackItemBean, BaseViewHolder>(
        R.layout.item_backpack_details
    ) {
        // Binds each record to four text views in order: formatted time, type, goods name and
        // goods count.
        override fun convert(helper: BaseViewHolder, item: BackpackItemBean) {
            helper.setText(R.id.tv1, item.timeFormat)
                .setText(R.id.tv2, item.type)
                .setText(R.id.tv3, item.goodsName)
                .setText(R.id.tv4, item.goodsCount)
        }

    }

    /**
     * Runs after page has already moved to the loaded page, so isLoadMore(page) judges that page;
     * when it reports false the footer switches to no-more-data and further pulls stop.
     */
    private fun appendBackpack(data: BackpackBean) {
        mBinding.mSmartRefresh.finishLoadMore()
        val list = data.list
        if (!list.isNullOrEmpty()) {
            mAdapter.addData(list)
        }
        if (data.isLoadMore(page))
            mBinding.mSmartRefresh.finishLoadMore()
        else
            mBinding.mSmartRefresh.finishLoadMoreWithNoMoreData()
    }

    /**
     * On success the list contents are replaced; any error hides the list and header and shows the
     * empty text instead.
     */
    private fun loadData() {
        UIV3model.instance.loadInventoryRecord(page)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<BackpackBean>()
                    .apply {
                        setSuccessAction { replaceBackpack(it) }
                        setErrorAction { _, _ -> setContentVisible(false) }
                    }
            )
    }

    private fun loadNextPage() {
        // The next page number is kept local and is committed to page only on success, so a failed
        // request keeps the old value; for example, with page 2 a failed fetch of 3 leaves page at
        // 2, and the next pull asks for 3 again.
        val nextPage = page + 1
        UIV3model.instance.loadInventoryRecord(nextPage)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<BackpackBean>()
                    .apply {
                        setSuccessAction {
                            page = nextPage
                            appendBackpack(it)
                        }
                        // Codes.empty marks no code as handled, so every failure reaches this
                        // action, which stops the footer so the next pull retries the page.
                        setCodesAndErrorAction(
                            Codes.empty
                        ) { _, _ -> mBinding.mSmartRefresh.finishLoadMore() }
                    }
            )
    }

    /**
     * An empty or null list hides the content, leaves the adapter untouched and disables
     * load-more. A non-empty list replaces the rows, enables load-more, and sets the no-more-data
     * flag from isLoadMore(page).
     */
    private fun replaceBackpack(data: BackpackBean) {
        mBinding.mSmartRefresh.finishRefresh()
        val list = data.list
        setContentVisible(!list.isNullOrEmpty())
        if (!list.isNullOrEmpty())
            mAdapter.replaceData(list)
        mBinding.mSmartRefresh.setEnableLoadMore(!list.isNullOrEmpty())
        mBinding.mSmartRefresh.setNoMoreData(!data.isLoadMore(page))
    }

    /**
     * The refresh layout and the column header are shown or hidden together, and the empty text
     * always takes the opposite state.
     */
    private fun setContentVisible(show: Boolean) {
        mBinding.mSmartRefresh.visibility = if (show) View.VISIBLE else View.GONE
        mBinding.head.head.visibility = if (show) View.VISIBLE else View.GONE
        mBinding.tvEmpty.visibility = if (!show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityBackpackDetailsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        x8ToolBar.setCenterTitle("库存明细")
        mBinding.head.tvGoodsName.text = "礼物"
        mBinding.mRv.apply {
            this.layoutManager = LinearLayoutManager(this@InventoryDetailsActivity)
            this.adapter = mAdapter
        }
        mBinding.mSmartRefresh.setOnRefreshListener {
            // Resetting before loadData makes the request ask for page 1, and replaceBackpack then
            // checks isLoadMore against 1.
            page = 1
            loadData()
        }
        mBinding.mSmartRefresh.setOnLoadMoreListener{
            loadNextPage()
        }
        // The first load runs only after the adapter and listeners are set, so its result lands in
        // a bound list.
        loadData()
    }

}
