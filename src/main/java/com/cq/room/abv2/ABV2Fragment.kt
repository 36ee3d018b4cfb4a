/*
 * Shows two child pages in a ViewPager linked to a TabLayout and keeps a header title and icon in
 * step with the selected page. The title joins FRoom.getBroadNickName(), cut with
 * truncateWithSuffix(8), with a suffix looked up by page position. The selection listener is
 * attached before the adapter, and the starting page comes last from a string argument.
 */
package com.cq.room.abv2

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cq.lib.appcompat.ext.view.addOnPageSelectedListener
import com.cq.library.utils.truncateWithSuffix
import com.cq.room.abv2.achieve.AchieveFragment
import com.cq.room.abv2.bright.BrightFragment
import com.cq2.room.lib.FRoom
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ABV2Fragment : Fragment(R.layout.abv2_container_fragment) {

    /**
     * These instances are created with the host, and the adapter returns these same objects by
     * position, so their order sets the page order.
     */
    private val fragments = arrayOf(BrightFragment(), AchieveFragment())
    private val tabTitles = arrayOf("成就", "点亮")
    private lateinit var mTabLayout: TabLayout
    private lateinit var mVp: ViewPager

    private lateinit var mTitleTv: TextView
    private lateinit var mRIconIv: ImageView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mVp = view.findViewById(R.id.mVp)
        mTitleTv = view.findViewById(R.id.mTitleTv)
        val mCoreKey = FRoom.getBroadNickName()
        mTitleTv.text = "${mCoreKey.truncateWithSuffix(8)}的成就"
        mRIconIv = view.findViewById(R.id.mRIconIv)
        // Both maps are keyed by page position, matching the indices the selection listener
        // receives.
        val mRIconTagMap = mapOf(
            0 to R.drawable.abv2_bright_icon,
            1 to R.drawable.abv2_achieve_icon
        )
        val mTitleTagMap = mapOf(
            0 to "成就",
            1 to "点亮"
        )

        mVp.addOnPageSelectedListener {
            updateTabInfo(mRIconTagMap, mCoreKey, mTitleTagMap, it)
        }

        mVp.adapter = Adapter()
        mTabLayout = view.findViewById(R.id.mTabLayout)

        mTabLayout.setupWithViewPager(mVp)

        // A missing or non-numeric "index" falls back to 0; "1" opens the second page. At 0 the
        // pager is already on that page, so no selection event fires and the header keeps the
        // title set above.
        val index = arguments?.getString("index")?.toIntOrNull() ?: 0
        mVp.setCurrentItem(index)
    }

    private fun updateTabInfo(
        mRIconTagMap: Map<Int, Int>,
        mCoreKey: String,
        mTitleTagMap: Map<Int, String>,
        it: Int
    ) {
        // A position missing from the map falls back to resource id 0.
        val orDefault = mRIconTagMap[it] ?: 0
        mRIconIv.setImageResource(orDefault)
        mTitleTv.text = "${mCoreKey.truncateWithSuffix(8)}的${mTitleTagMap[it]}"
    }


    /**
     * With this behavior only the visible page reaches the resumed state; the other page stays at
     * most started.
     */
    inner class Adapter :
        FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment =
            fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence =
            tabTitles[position]
    }
}
