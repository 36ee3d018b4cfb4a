/*
 * A full-width dialog anchored to the bottom of the screen that shows two ranking pages in a
 * tabbed ViewPager. The companion's showDialog first dismisses any OfficialRankDialog found under
 * the tag "OfficialRankDialog" and then shows a new one under that same tag, so repeated calls
 * replace the dialog instead of stacking copies. When the view is created, bindViews must run
 * before initViewPager, because initViewPager reads the lateinit fields that bindViews fills. Both
 * pages are RankFragment instances, told apart only by the int argument "Type", which is 1 or 2.
 */
package com.galnotec.live.rank.officialrank.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.cq.lib.appcompat.ext.view.setFragmentPages
import com.cq.lib.appcompat.getScreenWidth
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorraro.base.RoomSizeConstants
import com.galnotec.live.dialog.FWboDialogParent
import com.rensano.android.activity.R

/**
 * 荣耀榜
 */
@NBSInstrumented
class OfficialRankDialog : FWboDialogParent() {
    /**
     * Assigned in bindViews from onViewCreated, so reading either field before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mViewPager: ViewPager
    lateinit var mTabLayout: TabLayout




    companion object {

        @JvmStatic
        fun showDialog(activity: FragmentActivity) {
            // Removing any existing instance first keeps the tag lookup in dismissDialog pointing
            // at a single dialog.
            dismissDialog(activity)
            val fm = activity.supportFragmentManager
            val dialog = OfficialRankDialog()
            dialog.show(fm, "OfficialRankDialog")
            // Commits the show immediately, so a dismissDialog call made right afterwards can
            // already find the fragment by its tag.
            fm.executePendingTransactions()
        }

        @JvmStatic
        fun dismissDialog(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            val dialogFragment: Fragment? = fm.findFragmentByTag("OfficialRankDialog")
            // Only a fragment of this class under the tag is dismissed, and the pending
            // transaction is then flushed at once.
            if (null != dialogFragment && dialogFragment is OfficialRankDialog) {
                dialogFragment.dismiss()
                fm.executePendingTransactions()
            }
        }
    }


    /**
     * Sets the window to the full screen width and the room's available height, with no dimming
     * behind it, and anchors it at the bottom. It always passes true to the parent, whatever
     * contentViewValid was.
     */
    override fun setWindowBackground(
        params: WindowManager.LayoutParams,
        window: Window,
        contentViewValid: Boolean
    ) {
        params.width = requireContext().getScreenWidth()
        params.height = RoomSizeConstants.getAvailableHeight(requireContext())
        params.dimAmount = 0f
        params.gravity = Gravity.BOTTOM
        super.setWindowBackground(params, window, true)
    }

    fun bindViews(root: View) {
        mTabLayout = root.findViewById(R.id.official_indicator)
        mViewPager = root.findViewById(R.id.official_viewpager)
    }

    /**
     * Fragments and titles are matched by index: Type 1 gets the first title and Type 2 the
     * second, so a new page must be added to both collections in the same position.
     * childFragmentManager makes the dialog own its pages.
     */
    private fun initViewPager() {
        val fragmentAnchor = RankFragment().apply {
            val bundle = Bundle()
            bundle.putInt("Type", 1)
            arguments = bundle
        }

        val fragmentUser = RankFragment().apply {
            val bundle = Bundle()
            bundle.putInt("Type", 2)
            arguments = bundle
        }

        val fragments: Array<Fragment> = arrayOf(fragmentAnchor, fragmentUser)
        val pagerTitles = listOf("真爱主播", "真爱用户")

        mViewPager.setFragmentPages(childFragmentManager, fragments, pagerTitles)
        // The tabs are built from the pager, so this call must come after the pager's pages have
        // been set.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        return kotlin.run {
            // attachToRoot is false because the fragment machinery attaches the returned view
            // itself.
            val root = inflater.inflate(R.layout.layout_official_rank, container, false)
            NBSFragmentSession.fragmentOnCreateViewEnd(this)
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initViewPager()
    }



    override fun onResume() {
        // The instrumentation begin and end calls wrap the super call, so the measured span covers
        // only the framework work.
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }



    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

}
