/*
 * Shows a site page that reloads its data from SiteV3Model.loadSiteAll on every resume and after
 * each retry tap on the empty view. When FApp.isLiveBusinessOff() is false, it also fills a
 * ViewPager2 with three PlayMoreFragment pages and tabs whose selection reports a ZoneClick event;
 * otherwise it shrinks the pager instead. mBinding is assigned in onViewCreated and read by the
 * load callbacks and the retry handler, so those paths depend on the view having been created.
 * Most lifecycle overrides pass the event to Tracker before calling super.
 */
package com.cq.business.site.v3

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.cq.business.site.v3.ann.SiteV3HSAnn
import com.cq.business.site.v3.databinding.SiteV3FragmentBinding
import com.cq.business.site.v3.model.SiteAllBean
import com.cq.business.site.v3.model.SiteV3Model
import com.cq.business.site.v3.play.PlayMoreFragment
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.attachTabLayout
import com.cq.lib.appcompat.ext.view.addBoldTextListenerWithCallback
import com.cq.lib.appcompat.ext.view.setFragmentChildren
import com.cq.lib.huoshan.HsSDK
import com.cq.lib.xok.call.CallObserverImpl
import com.cq2.app.FApp
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import org.json.JSONObject

@NBSInstrumented
class SiteV3Fragment : Fragment(R.layout.site_v3_fragment) {

    /**
     * Set in onViewCreated; because it is lateinit, reading it any earlier throws.
     */
    lateinit var mBinding: SiteV3FragmentBinding
    /**
     * Built once per fragment instance, so the same three child fragments are handed to the pager
     * again if the view is recreated; their order pairs by position with the tab titles given to
     * attachTabLayout.
     */
    @JvmField
    val playFragments = listOf(
        PlayMoreFragment.newInstance(1),
        PlayMoreFragment.newInstance(3),
        PlayMoreFragment.newInstance(4)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = SiteV3FragmentBinding.bind(view)
        mBinding.mEmptyView.setOnClickListener { onRetryClick(it) }

        if (!FApp.isLiveBusinessOff()) {
            mBinding.mVp2.viewPager2.setFragmentChildren(this, playFragments)
            mBinding.mTabLayout.addBoldTextListenerWithCallback { onTabSelected(it) }
            // onTabSelected matches these exact strings, so a title changed here but not there
            // silently stops its click report.
            mBinding.mVp2.viewPager2.attachTabLayout(mBinding.mTabLayout, listOf("精彩活动", "好玩互动", "奇趣宝匣"))
        } else {
            // 缩小页面高度，隐藏卡片标题和任务区域
            mBinding.mVp2.apply {
                val lp = layoutParams
                // 100 dp is converted to pixels for the current screen density, then the params
                // are assigned back so the new height applies.
                lp.height = view.context.dipToPx(100f)
                layoutParams = lp
            }
            mBinding.mSiteCardTitleTv.isVisible = false
            mBinding.mTaskLayout.isVisible = false
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    private fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.run {
            // A null tab, or a title not listed here, reports nothing; each index string carries a
            // two-digit position prefix.
            if(text == "精彩活动") {
                SiteV3HSAnn.reportZoneClick("zone_pop_tab_area", "01-精彩活动")
            }else if(text == "好玩互动") {
                SiteV3HSAnn.reportZoneClick("zone_pop_tab_area", "02-好玩互动")
            }else if(text == "奇趣宝匣") {
                SiteV3HSAnn.reportZoneClick("zone_pop_tab_area", "03-奇趣宝匣")
            }
        }
    }

    private fun loadSiteData() {
        SiteV3Model.loadSiteAll()
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<SiteAllBean>().apply {
                    onSuccess(::onSiteLoaded)
                    onError { code, msg ->
                        onSiteLoadFailed(code, msg)
                    }
                }
            )
    }

    private fun onSiteLoadFailed(code: Int, msg: String?) {
        // The error state is shown only while the empty view is still up, so a failed reload after
        // a successful one leaves the earlier content on screen.
        if (mBinding.mEmptyView.isVisible) {
            mBinding.mEmptyView.showError()
        }
    }

    private fun onSiteLoaded(data: SiteAllBean) {
        if (!FApp.isLiveBusinessOff()) {
            // Cards are filled only in the same mode that set up the pager, matching the branch in
            // onViewCreated.
            mBinding.mSiteCardLy.setData(data.cardList)
        }
        mBinding.mTaskBanner.bind(data.taskList, data.nocBanner)
        mBinding.mBroadChannelLy.setData(data.liveSquare)
        // The scroll view is revealed and the empty view hidden only after every section has been
        // bound.
        mBinding.mSiteSv.isVisible = true
        mBinding.mEmptyView.hide()
    }

    private fun onRetryClick(view: View) {
        Tracker.onClick(view)
        NBSActionInstrumentation.onClickEventEnter(view)
        mBinding.mEmptyView.showLoading()
        loadSiteData()
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onResume() {
        Tracker.onResume(this)
        // Every play page is flagged to load before super.onResume(); each resume then starts a
        // full reload and sends a ZoneVisit event with an empty property object.
        playFragments.forEach { it.setShouldLoad(true) }
        super.onResume()
        loadSiteData()
        HsSDK.trackEvent("ZoneVisit", JSONObject())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
