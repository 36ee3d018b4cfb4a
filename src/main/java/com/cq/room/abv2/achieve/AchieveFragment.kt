/*
 * Shows the current room's gift wall as a four-column grid in which each achievement group is a
 * header row followed by its goods rows. loadData fetches the groups, posts the raw list on the
 * bus, flattens it into section entries and hands the result to the adapter on the main thread.
 * Bus events then update single rows in place (finish count, light state, number) or replace the
 * whole list. The empty view shows the loading, empty and error states and also retries on tap.
 * onViewCreated must run before any callback, because it assigns the lateinit views those
 * callbacks use.
 */
package com.cq.room.abv2.achieve

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.imageload.v2.ImageLoader
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.bus.post
import com.cq.library.bus.subscribeLifecycle
import com.cq.library.utils.Data2
import com.cq.library.utils.Data3
import com.cq.res.lib.widget.Xiu8EmptyView
import com.cq.room.abv2.ABV2Model
import com.cq.room.abv2.R
import com.cq.room.abv2.achieve.bean.AchieveGroup
import com.cq.room.abv2.achieve.bean.AchieveSectionEntity
import com.cq2.room.lib.FRoom
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@NBSInstrumented
class AchieveFragment : androidx.fragment.app.Fragment(R.layout.abv2_achieve_fragment)
{
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRv: RecyclerView
    private lateinit var mEmptyView: Xiu8EmptyView
    /**
     * Holds the flattened header-and-goods list that every bus handler searches and patches by
     * position.
     */
    private val adapter = Adapter()

    /**
     * Runs on first view creation, on pull-to-refresh and on an empty-view tap. The group list is
     * posted before mapping, so other subscribers receive the groups rather than section entries.
     * lifeOnMain delivers results on the main thread, where onDataLoaded and onLoadError touch
     * views.
     */
    private fun loadData()
    {
        ABV2Model.fetchGiftWall(FRoom.getRoomId(), FRoom.getRoomType())
            .doOnNext { postGroupList(it) }
            .map {
                toSectionEntities(it)
            }
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<ArrayList<AchieveSectionEntity>>().apply {
                onSuccess(this@AchieveFragment::onDataLoaded)
                onError(this@AchieveFragment::onLoadError)
            })
    }

    /**
     * Both payload fields must be non-null. Only the first header whose group reports a change is
     * redrawn. If no group matches, nothing is redrawn.
     */
    private fun finishCount(data: Data2<Long, Int>)
    {
        val dataSet = adapter.data
        val position = dataSet.indexOfFirst {
            // isHeader is tested first, so getGroup runs only on header entries. For example, in
            // [H0, a, b, H1, c], a match on H1's group redraws position 3.
            it.isHeader && it.getGroup().updateFinishCount(data.first!!, data.second!!)
        }
        if (position != -1)
        {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Same search as finishCount, but over goods rows only. The first item whose updateLight
     * returns true is redrawn.
     */
    private fun goodsLight(data: Data3<Long, Long, Int>)
    {
        val dataSet = adapter.data
        val position = dataSet.indexOfFirst {
            !it.isHeader && it.t.updateLight(data.first!!, data.second!!, data.third!!)
        }
        if (position != -1)
        {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Same search over goods rows, using updateNumber.
     */
    private fun goodsNumber(data: Data3<Long, Long, Int>)
    {
        val dataSet = adapter.data
        val position = dataSet.indexOfFirst {
            !it.isHeader && it.t.updateNumber(data.first!!, data.second!!, data.third!!)
        }
        if (position != -1)
        {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Serves both fetch results and lists posted under the AchieveSectionList key. An empty list
     * shows the empty state, and any other list hides it.
     */
    private fun replaceData(data: List<AchieveSectionEntity>)
    {
        adapter.replaceData(data)
        if (data.isEmpty())
        {
            mEmptyView.showEmpty()
        }
        else
        {
            mEmptyView.hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        mRefreshLayout = view.findViewById(R.id.mRefreshLayout)
        // The list is refreshed only from the top and has no paging.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            loadData()
        }
        mRv = view.findViewById(R.id.mRv)
        // With no animator, the frequent notifyItemChanged calls from bus updates redraw rows
        // without change animations.
        mRv.itemAnimator = null
        mRv.layoutManager = GridLayoutManager(view.context, 4)
        adapter.setOnItemChildClickListener { _, clickedView, position ->
            if (clickedView.id == R.id.mHelperIv)
            {
                // A stale position yields null, and the click is then ignored.
                val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
                // show takes the text before the title, so the describe text is passed first.
                AchieveHelpFragment.show(
                    parentFragmentManager,
                    item.getDescribeText(),
                    item.getExplainTitle()
                )
            }
        }
        mRv.adapter = adapter
        mEmptyView = view.findViewById(R.id.mEmptyView)
        mEmptyView.setIcon(0)
        mEmptyView.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            // Tapping the empty view switches it to loading and retries the fetch.
            mEmptyView.showLoading()
            loadData()
            NBSActionInstrumentation.onClickEventExit()
        }
        loadData()
        // Each key's payload must match the handler's type: Data2<Long, Int> for the finish count,
        // Data3<Long, Long, Int> for the goods updates, and a section list for replacement.
        subscribeLifecycle("Fc-Activity-GiftWall-FinishCount", ::finishCount)
        subscribeLifecycle("Fc-Activity-GiftWall-GoodsLight", ::goodsLight)
        subscribeLifecycle("Fc-Activity-GiftWall-GoodsNumber", ::goodsNumber)
        subscribeLifecycle("Fc-Activity-GiftWall-AchieveSectionList", ::replaceData)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun onDataLoaded(data: ArrayList<AchieveSectionEntity>)
    {
        replaceData(data)
        // The refresh spinner is stopped on success and on error alike.
        mRefreshLayout.finishRefresh()
    }

    private fun onLoadError(errCode: Int, errMsg: String)
    {
        // A failed refresh keeps the rows already shown. The error state appears only when nothing
        // is displayed.
        if (adapter.data.isEmpty())
        {
            mEmptyView.showError()
        }
        mRefreshLayout.finishRefresh()
    }

    /**
     * These overrides only forward lifecycle and visibility changes to Tracker before calling
     * super.
     */
    override fun onHiddenChanged(hidden: Boolean)
    {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause()
    {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume()
    {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean)
    {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Header entries use the header layout and goods entries use the item layout.
     */
    class Adapter :
        BaseSectionQuickAdapter<AchieveSectionEntity, BaseViewHolder>(
            R.layout.abv2_achieve_item_view,
            R.layout.abv2_achieve_header_view,
            ArrayList()
        ) {
        /**
         * Black at alpha 0x80, about half opacity, laid over icons of unlit goods.
         */
        private val dimColor = 0x80_00_00_00.toInt()

        override fun convert(helper: BaseViewHolder, item: AchieveSectionEntity) {
            // Selection mirrors the finished state, so state-based drawables can style finished
            // rows.
            helper.itemView.isSelected = item.isFinished()
            ImageLoader.getInstance().load(item.t.goodsUrl, helper.getView<ImageView>(R.id.mIconIv))
            helper.setText(R.id.mNameTv, item.t.goodsName)
            helper.setText(R.id.mStateTv, item.t.progressTxt)
            helper.setProgress(R.id.mStatePb, item.t.progress)
            // A transparent filter on lit goods clears any dimming left on a recycled view.
            val colorFilter = if (item.t.bright) Color.TRANSPARENT else dimColor
            helper.getView<ImageView>(R.id.mIconIv).setColorFilter(colorFilter)
        }

        override fun convertHead(helper: BaseViewHolder, item: AchieveSectionEntity) {
            helper.setText(R.id.mHeaderTv, item.getProgressTitle())
            // Registers the help icon so the child-click listener set in onViewCreated receives
            // its taps.
            helper.addOnClickListener(R.id.mHelperIv)
        }

    }

    /**
     * For example, groups A (3 goods) and B (none) flatten to 5 entries: A's header, A's 3 items,
     * then B's header alone.
     */
    companion object
    {
        // Each group becomes a header entry followed by one entry per goods item
        private fun toSectionEntities(list: List<AchieveGroup>) = list.flatMapTo(ArrayList<AchieveSectionEntity>()) { listOf(AchieveSectionEntity(it))
                    .plus(it.goodsList0.map { data -> AchieveSectionEntity(data) }) }

        private fun postGroupList(groupList: List<AchieveGroup>)
        {
            post("Fc-Activity-GiftWall-AchieveGroupList", groupList)
        }
    }
}
