/*
 * A fragment that lists gift-wall achievement sections for the current top room. loadData requests
 * activity/giftwall/all with the room id and live status, then turns each entry of
 * AchieveData.list into a pair: a header entity and the entities of its goodsList0. The Adapter
 * shows one row per pair and places the pair's children in an AnchorCardAchievementsRecyclerView
 * grid. The initial load, pull-to-refresh and the empty view's retry all go through loadData.
 * lifeOnMain ties each request to this fragment's lifecycle and delivers results on the main
 * thread.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.fActivity
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.room.abv2.achieve.bean.AchieveData
import com.cq.room.abv2.achieve.bean.AchieveSectionEntity
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.room.zt.FRoomManager
import com.galnotec.router.VLRouter
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.FragmentAnchorCardAchievementsBinding
import io.reactivex.Observable

/**
 * 主播名片成就
 */
@NBSInstrumented
class AnchorCardAchievementsFragment : Fragment() {

    /**
     * Created together with the fragment rather than the view, so the rows it holds are what the
     * error handler checks with adapter.data.
     */
    val adapter = Adapter()

    /**
     * Set in onCreateView. The load callbacks use it to reach the refresh layout and the empty
     * view.
     */
    lateinit var mBinding: FragmentAnchorCardAchievementsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val root = FragmentAnchorCardAchievementsBinding.inflate(inflater, container, false).also {
            mBinding = it
        }.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.refreshLayout.apply {
            // Load-more is switched off, so refreshing is the only way to reload, and each refresh
            // replaces the whole list.
            setEnableLoadMore(false)
            setOnRefreshListener {
                loadData()
            }
        }
        mBinding.recyclerView.apply {
            // With no item animator, a refresh that replaces all rows redraws them without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            adapter = this@AnchorCardAchievementsFragment.adapter
        }
        mBinding.emptyView.apply {
            setIcon(0)
            setSafeClickListener {
                Tracker.onClick(it)
                NBSActionInstrumentation.onClickEventEnter(it)
                showLoading()
                loadData()
                NBSActionInstrumentation.onClickEventExit()
            }
        }

        loadData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun loadData() {
        requestAchievements(
            roomId = FRoomManager.getTopRoomId(),
            roomStatus = FRoomManager.getRoomStatus()
        )
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<Pair<AchieveSectionEntity, List<AchieveSectionEntity>>>>().apply {
                onSuccess {
                    updateData(it)
                    mBinding.refreshLayout.finishRefresh()
                }
                // The error page appears only when no rows are shown. After a failed refresh, rows
                // loaded earlier stay visible. In both cases the refresh spinner is stopped.
                onError { _, message ->
                    if (adapter.data.isEmpty()) {
                        mBinding.emptyView.showError()
                    }
                    mBinding.refreshLayout.finishRefresh()
                }
            })
    }

    private fun updateData(list: List<Pair<AchieveSectionEntity, List<AchieveSectionEntity>>>) {
        // Rows are replaced first, then the empty state is chosen. An empty section list clears
        // old rows and shows the empty view.
        adapter.replaceData(list)
        if (list.isEmpty()) {
            mBinding.emptyView.showEmpty()
        } else {
            mBinding.emptyView.hide()
        }
    }

    /**
     * Returns the Observable without subscribing. For example, a list of two entries with 3 goods
     * and 0 goods maps to two pairs, the second with an empty child list.
     */
    fun requestAchievements(
        roomId: Long,
        roomStatus: Int
    ): Observable<List<Pair<AchieveSectionEntity, List<AchieveSectionEntity>>>> {
        val toSections: (AchieveData) -> List<Pair<AchieveSectionEntity, List<AchieveSectionEntity>>> = { data ->
            data.list.map { obj ->
                Pair(
                    first = AchieveSectionEntity(obj),
                    second = obj.goodsList0.map { AchieveSectionEntity(it) }
                )
            }
        }
        // roomStatus is sent under the key liveType.
        return XOk.get(UrlDomainConstants.getApi("activity/giftwall/all"))
            .addXiu(
                XiuMap.login()
                    .add("roomId", roomId.toString())
                    .add("liveType", roomStatus.toString())
            )
            .asResponse(AchieveData::class.java)
            .map(toSections)
    }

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

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    @NBSInstrumented
    class Adapter : BaseQuickAdapter<Pair<AchieveSectionEntity, List<AchieveSectionEntity>>, BaseViewHolder>(
        R.layout.item_anchor_card_achieve_4, mutableListOf()
    ) {
        /**
         * A row fills its header and child grid only when the header entity has a non-empty
         * progress title. Otherwise neither is set during this bind.
         */
        override fun convert(helper: BaseViewHolder, item: Pair<AchieveSectionEntity, List<AchieveSectionEntity>>) {
            if (item.first.getProgressTitle().isNotEmpty()) {
                helper.setText(R.id.mHeaderTv, item.first.getProgressTitle())
                helper.getView<AnchorCardAchievementsRecyclerView>(R.id.rv_item).setData(item.second)
            }
            // The "more" link is visible only on the first row, although a click listener is
            // attached on every row.
            helper.setVisible(R.id.tv_more,helper.bindingAdapterPosition == 0)
            helper.getView<View>(R.id.tv_more).setSafeClickListener {
                Tracker.onClick(it)
                NBSActionInstrumentation.onClickEventEnter(it)
                // If fActivity yields no activity, the route is not started.
                it.context.fActivity?.apply {
                    // 打开礼物成就
                    VLRouter.start("JHSS://MHT/RoomHd?hd_businessCode=GiftWall&index=1", this)
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }
}
