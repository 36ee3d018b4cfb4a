/*
 * Lists the user's box-opening records as a RecyclerView and reloads them from the server each
 * time the view is made visible. Showing the view posts a fetch 300 ms later. A non-empty result
 * replaces the adapter rows and adds a 14dp spacer footer. An empty result or any error removes
 * the footer and installs a centered "no data" TextView as the adapter's empty view. Each row
 * shows the record's formatted time, box name and goods text.
 */
package com.cq.game.room.blindbox.v2.mroe

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.game.room.blindbox.v2.R
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rxjava.rxlife.lifeOnMain

class RecordViewV2 constructor(context: Context, attributeSet: AttributeSet?) :
    RecyclerView(context, attributeSet) {
    /**
     * Binds each RecordBeanV2 into the item layout. A null item leaves the row's views unchanged.
     */
    private val mAdapter =
        object :
            BaseQuickAdapter<RecordBeanV2, BaseViewHolder>(R.layout.item_blind_box_record_v2) {
            override fun convert(
                helper: BaseViewHolder,
                item: RecordBeanV2?,
            ) {
                item?.let {
                    helper.setText(R.id.tv_time, it.formattedTime)
                        .setText(R.id.tv_name, it.boxName)
                        .setText(R.id.tv_num, it.explain)
                }
            }
        }

    init {
        this.layoutManager = LinearLayoutManager(context)
        this.adapter = mAdapter
    }

    private fun getData() {
        // Fetches the record list with login parameters and parses it as RecordBeanV2. Results are
        // delivered on the main thread, bound to this view.
        XOk.get(UrlDomainConstants.getApi("activity/blindbox/v2/record"))
            .addXiu(XiuMap.login())
            .asResponseList(RecordBeanV2::class.java)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<RecordBeanV2>>().apply {
                this.successAction = ::onRecordsLoaded
                this.errorAction =
                    { code: Int, msg: String -> onRecordsFailed(code, msg) }
            })
    }

    private fun onRecordsLoaded(list: List<RecordBeanV2>) {
        if (list.isEmpty()) {
            showEmptyState()
        } else {
            // replaceData swaps out all rows rather than appending, so repeated loads do not
            // duplicate records.
            mAdapter.replaceData(list)
            addBottomSpacer()
        }
    }

    private fun onRecordsFailed(code: Int, msg: String) {
        showEmptyState()
    }

    private fun showEmptyState() {
        // The footer is removed first so a spacer left by an earlier successful load does not sit
        // under the empty label.
        mAdapter.removeAllFooterView()
        // A fresh label is built on every empty or failed load.
        val emptyView = TextView(context)
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        emptyView.gravity = Gravity.CENTER
        emptyView.setTextColor(Color.WHITE)
        emptyView.text = "暂无数据"
        mAdapter.setEmptyView(emptyView)
    }

    fun addBottomSpacer() {
        // Clearing footers first keeps at most one spacer, however many times records load.
        mAdapter.removeAllFooterView()
        val view = View(context)
        // 14dp is converted to pixels for the device density and used as the spacer height below
        // the last row.
        val h = view.context.dipToPx(14f)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            h
        )
        mAdapter.addFooterView(view)
    }

    /**
     * Each call with VISIBLE schedules another fetch.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            postDelayed({ getData() }, 300)
        }
    }

}
