/*
 * Hosts the ranking tabs: a presenter supplies child fragments and titles, which fill a view pager
 * linked to the tab strip. Tab selections are reported as HonorClick events and each resume as
 * HonorVisit, while lifecycle callbacks also go to Tracker and FragmentTrackHelper. Inside
 * HomeRankActivity it shows a back icon and indents the tabs by 50dp.
 */
package com.cq.rank.homerank.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.addBoldTextListenerWithCallback
import com.cq.lib.appcompat.ext.view.setFragmentPages
import com.cq.lib.huoshan.HsSDK
import com.cq.rank.R
import com.cq.rank.ann.RankHSAnn
import com.cq.rank.homerank.presenter.GoddessV2Presenter
import com.cq.res.lib.v2.view.CQViewPager
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar
import org.json.JSONObject

@NBSInstrumented
class HomeRankFragment : Fragment(R.layout.fragment_home_rank), IHomeRankView {
    private val presenter = GoddessV2Presenter()
    private lateinit var mTabStrip: TabLayout
    private lateinit var mViewPager: CQViewPager
    private lateinit var mToolBar: Xiu8ToolBar

    /**
     * Views must be bound before the presenter updates tabs, because showRankLists uses the
     * lateinit pager and strip.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        presenter.onAttach(this)
        presenter.updateTabs()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun isInHomeRankActivity() = activity is HomeRankActivity

    private fun initViews(view: View) {
        mTabStrip = view.findViewById(R.id.homerank_indicator)
        // Only these three titles send an event; other titles and a null tab send nothing.
        mTabStrip.addBoldTextListenerWithCallback {
            if (it == null) return@addBoldTextListenerWithCallback
            when (it.text) {
                "名人堂" -> {
                    RankHSAnn.reportHonorClick("honor_tab_area", "01-名人堂")
                }
                "女神" -> {
                    RankHSAnn.reportHonorClick("honor_tab_area", "02-女神")
                }
                "周星" -> {
                    RankHSAnn.reportHonorClick("honor_tab_area", "03-周星")
                }
            }
        }
        mViewPager = view.findViewById(R.id.mViewPager)
        mToolBar = view.findViewById(R.id.mXiu8ToolBar)
        // Shows the back icon only inside HomeRankActivity; elsewhere 0 is passed.
        mToolBar.setLeftIcon(
            if (isInHomeRankActivity()) R.drawable.xiu8_global_black_back_icon else 0
        )
        // Item id 100 finishes the host activity, and other ids are ignored.
        mToolBar.setOnItemClickListener {
            when (it) {
                // 返回
                100 -> activity?.finish()
                else -> {}
            }
        }
        // Posted so the margin is applied after the strip's current layout pass.
        mTabStrip.post {
            updateTabMargin()
        }
    }

    private fun updateTabMargin() {
        // The parent must supply MarginLayoutParams, or the cast throws.
        val params = mTabStrip.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = mTabStrip.context.dipToPx(if (isInHomeRankActivity()) 50f else 0f)
        mTabStrip.layoutParams = params
    }

    override fun showRankLists(fragments: List<Fragment>, titles: List<String>) {
        mViewPager.setFragmentPages(childFragmentManager, fragments.toTypedArray(), titles)
        // The pager is filled first, so the strip takes its tab titles from the pager adapter.
        mTabStrip.setupWithViewPager(mViewPager)
    }

    /**
     * This override and the ones below call Tracker before the framework method.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
        // Fires with empty properties on every resume, including returns from the background.
        HsSDK.trackEvent("HonorVisit", JSONObject())
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }
}
