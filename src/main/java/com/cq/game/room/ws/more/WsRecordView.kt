/*
 * A vertical RecyclerView listing the user's reward records, reloaded 300 ms after each time it
 * becomes visible. On a non-empty result the adapter data is replaced and a 14 dp spacer footer is
 * appended. On an empty result or an error, the footer is dropped and a centred "暂无数据" label is
 * installed as the adapter's empty view. Each row binds time, level name and goods name, and
 * goodsCount is not shown.
 */
package com.cq.game.room.ws.more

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
import com.cq.game.room.ws.R
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rxjava.rxlife.lifeOnMain

internal class WsRecordView(
    context: Context,
    attributeSet: AttributeSet?
) : RecyclerView(context, attributeSet) {

    private val mAdapter = object : BaseQuickAdapter<WsRecordBean, BaseViewHolder>(
        R.layout.ws_item_record
    ) {
        override fun convert(helper: BaseViewHolder, item: WsRecordBean?) {
            // Null items leave the row unbound.
            item ?: return
            helper.setText(R.id.tv_time, item.formattedTime)
                .setText(R.id.tv_name, item.levelName)
                .setText(R.id.tv_num, item.goodsName)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        setAdapter(mAdapter)
    }

    private fun updateFooter() {
        // Clearing first means repeated reloads still leave exactly one spacer footer.
        mAdapter.removeAllFooterView()
        mAdapter.addFooterView(View(context).apply {
            val height = context.dipToPx(14F)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        })
    }

    private fun showEmptyView() {
        // The footer is dropped so it does not sit alongside the empty label.
        mAdapter.removeAllFooterView()
        mAdapter.emptyView = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#2C0400"))
            text = "暂无数据"
        }
    }

    private fun getData() {
        // Fetches the record list with login parameters and parses the response as a list of
        // WsRecordBean.
        XOk.get(UrlDomainConstants.getApi("activity/brawlingwest/my/detail"))
            .addXiu(XiuMap.login())
            .asResponseList(WsRecordBean::class.java)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<WsRecordBean>>().apply {

                successAction = { data ->
                    if (data.isEmpty()) {
                        showEmptyView()
                    } else {
                        mAdapter.replaceData(data)
                        updateFooter()
                    }
                }

                errorAction = { _, _ ->
                    showEmptyView()
                }
            })
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reload the records each time the view is shown
        if (visibility == View.VISIBLE) {
            // Each VISIBLE call schedules another request, even if one is already pending.
            postDelayed({
                getData()
            }, 300L)
        }
    }

}
