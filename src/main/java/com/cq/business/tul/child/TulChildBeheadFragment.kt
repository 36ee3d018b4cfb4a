/*
 * Lists the user's history items, each with its time and text, loaded from TulModel.fetchHistory
 * 100 ms after the view is created. On success the observer passes the list to updateList, which
 * switches between the list and the empty view. On failure it calls showError, which shows the
 * empty view.
 */
package com.cq.business.tul.child

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulFragmentChildBeheadBinding
import com.cq.business.tul.model.HistoryItem
import com.cq.business.tul.model.TulModel
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.formatDate
import com.rxjava.rxlife.lifeOnMain
import java.util.concurrent.TimeUnit

/**
 * 屠龙记录
 */
class TulChildBeheadFragment : Fragment(R.layout.tul_fragment_child_behead) {

    lateinit var mBinding: TulFragmentChildBeheadBinding

    val mAdapter = object : BaseQuickAdapter<HistoryItem, BaseViewHolder>(R.layout.tul_fragment_child_behead_item) {

        override fun convert(helper: BaseViewHolder, item: HistoryItem) {
            // Formats createTime with the pattern year.month.day hour:minute.
            helper.setText(R.id.tv_time, item.createTime.formatDate("yyyy.MM.dd HH:mm"))
                .setText(R.id.tv_context, item.context)
        }
    }

    private fun updateList(list: List<HistoryItem>) {
        // An empty list shows tvEmpty and hides the RecyclerView, and any other list does the
        // reverse. replaceData swaps in the new rows, so repeated loads do not pile up duplicates.
        mBinding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        mBinding.rv.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE

        mAdapter.replaceData(list)
    }

    /**
     * A failure shows the same empty view as an empty result.
     */
    private fun showError(errorCode: Int, errorMsg: String) {
        mBinding.rv.visibility = View.GONE
        mBinding.tvEmpty.visibility = View.VISIBLE
    }

    fun loadData() {
        // lifeOnMain ties the request to this fragment's lifecycle and delivers results on the
        // main thread, so the view updates in the callbacks run on that thread.
        TulModel.fetchHistory()
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<List<HistoryItem>>().apply {
                    setSuccessAction {
                        updateList(it)
                    }
                    setErrorAction { errorCode: Int, errorMsg: String ->
                        showError(errorCode.toInt(), errorMsg)
                    }
                }
            )
    }

    private fun loadDelayed() {
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding = TulFragmentChildBeheadBinding.bind(view)
        mBinding.rv.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TulChildBeheadFragment.mAdapter
        }

        // Starts the first load 100 ms after the view is created. mBinding is bound by then, and
        // updateList and showError rely on it.
        XScheduler.getMainScheduler().postDelayed(
            {
                loadDelayed()
            }, 100L, TimeUnit.MILLISECONDS
        )
    }
}
