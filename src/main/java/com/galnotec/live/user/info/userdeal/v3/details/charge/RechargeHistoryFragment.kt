/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more. The
 * initial load and each refresh fetch the page held in page and replace the rows through
 * replaceItems. Each load-more fetches the next page and appends it through appendItems,
 * committing the new page number only on success. Callbacks come through lifeOnMain and need
 * mBinding, which onViewCreated binds before the first request.
 */
package com.galnotec.live.user.info.userdeal.v3.details.charge

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.user.info.userdeal.v3.details.RechargeBean
import com.galnotec.live.user.info.userdeal.v3.details.RechargeItemBean
import com.galnotec.live.user.info.userdeal.v3.details.UIV3model
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.FragmentCryptocurrencyDetailsBinding

@NBSInstrumented
class RechargeHistoryFragment : Fragment(R.layout.fragment_cryptocurrency_details) {

    private lateinit var mBinding: FragmentCryptocurrencyDetailsBinding
    /**
     * Last loaded page, which is 1 at first and after each refresh.
     */
    private var page = 1
    private val mAdapter =
        object : BaseQuickAdapter<RechargeItemBean, BaseViewHolder>(R.layout.item_cryptocurrency_details) {

            // Fills the five text columns tv1 to tv5 from the item's fields in order.
            override fun convert(helper: BaseViewHolder, item: RechargeItemBean) {
                helper.setText(R.id.tv1, item.orderId)
                    .setText(R.id.tv2, item.type)
                    .setText(R.id.tv3, item.rmb)
                    .setText(R.id.tv4, item.timeFormat)
                    .setText(R.id.tv5, item.states)
            }

        }

    /**
     * true shows the list with its header, and false shows only the empty-state text.
     */
    private fun showContent(yes: Boolean) {
        mBinding.smartRefresh.visibility = if (yes) VISIBLE else GONE
        mBinding.head.head.visibility = if (yes) VISIBLE else GONE
        mBinding.tvEmpty.visibility = if (yes) GONE else VISIBLE
    }

    private fun requestFirstPage() {
        // Uses the field as it is, which onViewCreated and the refresh listener leave at 1; an
        // error shows the empty text.
        UIV3model.instance.loadRechargeDetail(page)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<RechargeBean>()
                    .onSuccess {
                        replaceItems(it)
                    }
                    .onError { _, _ ->
                        showContent(false)
                    }
            )
    }

    private fun requestNextPage() {
        // Shadowing keeps the field unchanged until success. From page 1 this requests 2 and sets
        // page to 2 in onSuccess, so a failed request is retried with 2. The error handler given
        // Codes.empty just ends the load-more spinner.
        val page = page + 1
        UIV3model.instance.loadRechargeDetail(page)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<RechargeBean>()
                    .onSuccess {
                        this.page = page
                        appendItems(it)
                    }
                    .onError(Codes.empty) { _, _ -> mBinding.smartRefresh.finishLoadMore() }
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = FragmentCryptocurrencyDetailsBinding.bind(view)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = mAdapter
        mBinding.smartRefresh.setOnRefreshListener {
            // Reset before requesting, so the refresh loads page 1 and paging restarts from there.
            page = 1
            requestFirstPage()
        }
        mBinding.smartRefresh.setOnLoadMoreListener {
            requestNextPage()
        }
        requestFirstPage()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Adds the next page's rows, then closes the load-more state once: a normal finish while
     * isLoadMore holds for the committed page, and otherwise the no-more-data finish.
     */
    private fun appendItems(data: RechargeBean) {
        val items = data.list
        if (items.isNotEmpty()) {
            mAdapter.addData(items)
        }
        val loadMore = data.isLoadMore(page)
        if (loadMore) {
            mBinding.smartRefresh.finishLoadMore()
        } else {
            mBinding.smartRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    private fun replaceItems(data: RechargeBean) {
        mBinding.smartRefresh.finishRefresh()
        val items = data.list
        showContent(items.isNotEmpty())
        if (items.isNotEmpty()) {
            mAdapter.replaceData(items)
        }
        // Load-more is enabled only when the first page has rows, and the no-more-data flag is the
        // inverse of isLoadMore.
        val loadMore = data.isLoadMore(page)
        mBinding.smartRefresh.setEnableLoadMore(items.isNotEmpty())
        mBinding.smartRefresh.setNoMoreData(!loadMore)
    }

    /**
     * The lifecycle hooks below forward to Tracker before calling super.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
