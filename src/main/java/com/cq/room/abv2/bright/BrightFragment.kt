/*
 * Shows the broadcaster's medals from FRoom in a two-column grid and keeps them current while the
 * screen is open. The list is fetched through ABV2Model on open, on pull-to-refresh and on a tap
 * on the empty view. Two FRoom event streams push live changes. RoomMedal sends a parsed bean, and
 * MedalExpire sends JSON that becomes a reset bean. Each is offered to the listed items through
 * BrightItemBean.progress, and only the first item that accepts it is redrawn.
 */
package com.cq.room.abv2.bright

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.json.JsonUtils
import com.cq.res.lib.widget.Xiu8EmptyView
import com.cq.room.abv2.ABV2Model
import com.cq.room.abv2.R
import com.cq.room.abv2.bright.bean.BrightItemBean
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.json.JSONObject

class BrightFragment : Fragment(R.layout.abv2_bright_fragment) {

    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRv: RecyclerView
    lateinit var mHeaderTv: TextView
    lateinit var mEmptyView: Xiu8EmptyView
    private val adapter = Adapter()

    /**
     * Views are bound before loadData and the event subscriptions, because their callbacks write
     * to these lateinit fields and would throw if they were still unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleRefreshLayout(view)
        handleRecyclerView(view)
        handleEmptyView(view)
        loadData()
        initEventBus()
    }

    private fun initEventBus() {
        // MedalExpire arrives as raw JSON and is filtered and converted in onExpire. RoomMedal is
        // parsed straight into a BrightItemBean.
        FRoom.createConverter("MedalExpire")
            .parseJsonObject()
            .setSuccessCallback(::onExpire)
            .subscribeOn(this)
        FRoom.createConverter("RoomMedal")
            .parseBean(BrightItemBean::class.java)
            .setSuccessCallback(::onProgress)
            .subscribeOn(this)
    }

    // Resets the progress of an expired medal of the current user in this room
    private fun onExpire(result: JSONObject) {
        val userId = JsonUtils.getLong(result, "userId")
        if (userId != FRoom.getBroadId()) return
        val roomId = JsonUtils.getLong(result, "roomId")
        if (roomId != FRoom.getRoomId()) return
        val medalId = JsonUtils.getLong(result, "medalId")
        // Builds a bean with the expired medal id and a finishDesc reset against each candidate's
        // total, so a total of 10 gives "0/10". indexOfFirst stops at the first item whose
        // progress returns true.
        val index = adapter.data.indexOfFirst {
            it.progress(BrightItemBean(medalId = medalId, finishDesc = "0/${it.finishTotal}"))
        }
        // -1 means no item took the update, so no row is rebound.
        if (index == -1) return
        adapter.notifyItemChanged(index)
    }

    private fun handleEmptyView(view: View) {
        mEmptyView = view.findViewById(R.id.mEmptyView)
        mEmptyView.setIcon(0)
        mEmptyView.setSafeClickListener { onEmptyClick(it) }
    }

    private fun onEmptyClick(view: View) {
        mEmptyView.showLoading()
        loadData()
    }

    @SuppressLint("SetTextI18n")
    private fun loadData() {
        // lifeOnMain delivers the result on the main thread, tied to this fragment's lifecycle, so
        // the callbacks can touch views directly.
        ABV2Model.fetchMedalList(FRoom.getBroadId()).lifeOnMain(this).subscribe(CallObserverImpl<List<BrightItemBean>>().apply {
            setSuccessAction {
                // replaceData swaps the whole list, so a load overrides any changes applied
                // earlier from events.
                adapter.replaceData(it)
                var brightCount = 0
                if (it.isNotEmpty()) {
                    mEmptyView.hide()
                    it.forEach { bean ->
                        if (bean.bright) {
                            brightCount++
                        }
                    }
                } else {
                    mEmptyView.showEmpty()
                }
                // With 5 medals of which 2 are bright, the header reads "已点亮 2/5". An empty list
                // clears the header.
                mHeaderTv.text = if (it.isEmpty()) "" else "已点亮 $brightCount/${it.size}"
                // The refresh is finished on both success and error, so the pull-to-refresh
                // indicator never stays stuck.
                mRefreshLayout.finishRefresh()
            }
            // A failed reload keeps any items already shown. The error state appears only when
            // there is nothing to show.
            setErrorAction { _, _ ->
                if (adapter.data.isEmpty()) {
                    mEmptyView.showError()
                }
                mRefreshLayout.finishRefresh()
            }
        })
    }

    private fun onProgress(data: BrightItemBean) {
        val index = adapter.data.indexOfFirst { it.progress(data) }
        if (index == -1) return
        adapter.notifyItemChanged(index)
    }

    private fun handleRecyclerView(view: View) {
        mRv = view.findViewById(R.id.mRv)
        // Without an item animator, notifyItemChanged redraws a row in place instead of
        // cross-fading it on every progress update.
        mRv.itemAnimator = null
        mRv.layoutManager = GridLayoutManager(view.context, 2)
        mRv.adapter = adapter
    }

    private fun handleRefreshLayout(view: View) {
        mRefreshLayout = view.findViewById(R.id.mRefreshLayout)
        // Load-more is off because the whole list comes in one request.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener { onRefresh(it) }

        mHeaderTv = view.findViewById(R.id.mHeaderTv)
    }

    private fun onRefresh(layout: RefreshLayout) {
        loadData()
    }

    class Adapter : BaseQuickAdapter<BrightItemBean, BaseViewHolder>(R.layout.abv2_bright_item_view) {
        /**
         * As an ARGB color, Integer.MIN_VALUE is 0x80000000, half-transparent black. With
         * ImageView's default SRC_ATOP filter mode, it dims the icon of a medal that isn't lit.
         */
        private val unbrightColor = Integer.MIN_VALUE
        override fun convert(helper: BaseViewHolder, item: BrightItemBean) {
            // Exposes the lit flag as the row's selected state.
            helper.itemView.isSelected = item.bright
            helper.setText(R.id.mNameTv, item.medalName)
            helper.setText(R.id.mDescTv, item.finishDesc)
            helper.setText(R.id.mUserTv, item.userTxt)
            helper.setText(R.id.mStateTv, item.stateTxt)
            helper.setText(R.id.mTimeTv, item.timeTxt)
            helper.setProgress(R.id.mStatePb, item.stateProgress)

            ImageLoader.getInstance().load(item.iconUrl, helper.getView<ImageView>(R.id.mIconIv))
            // Zero is fully transparent, which leaves lit icons untinted. Setting the filter on
            // every bind clears a dim left over on a recycled row.
            val colorFilter = if (item.bright) 0 else unbrightColor
            helper.getView<ImageView>(R.id.mIconBgIv).setColorFilter(colorFilter)
            helper.getView<ImageView>(R.id.mIconIv).setColorFilter(colorFilter)
        }
    }
}
