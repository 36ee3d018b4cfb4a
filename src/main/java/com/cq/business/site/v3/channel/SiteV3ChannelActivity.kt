/*
 * Hosts four SiteV3ChannelFragment pages in a ViewPager2 with a linked TabLayout, and is started
 * through launch from a Context. Most lifecycle overrides wrap the super call between a begin and
 * an end instrumentation call, so the measured span covers the framework work.
 */
package com.cq.business.site.v3.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager2.widget.ViewPager2
import com.cq.business.site.v3.R
import com.cq.lib.appcompat.ext.view.addBoldTextListener
import com.cq.lib.appcompat.ext.view.attachTabLayout
import com.cq.lib.appcompat.ext.view.setActivityChildren
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.immerse2.Xiu8Activity

@NBSInstrumented
class SiteV3ChannelActivity : Xiu8Activity() {

    companion object {
        /**
         * Starts the activity with a bare Intent that carries no extras, so the pages depend on
         * nothing passed in.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SiteV3ChannelActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Begin is recorded before super.onCreate and end only after the pager and tabs are set
        // up, so the timed span includes the whole setup.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.site_v3_channel_activity)
        val viewPager2 = findViewById<ViewPager2>(R.id.home_viewpager)
        val tabLayout = findViewById<TabLayout>(R.id.home_indicator)
        // The newInstance arguments pair by position with the titles passed to attachTabLayout, so
        // reordering one list means reordering the other.
        viewPager2.setActivityChildren(
            this, listOf(
                SiteV3ChannelFragment.newInstance(3),
                SiteV3ChannelFragment.newInstance(1),
                SiteV3ChannelFragment.newInstance(2),
                SiteV3ChannelFragment.newInstance(4)
            )
        )
        tabLayout.addBoldTextListener()
        // Tabs are attached only after the children are set, with one title per page: four pages
        // and four titles.
        viewPager2.attachTabLayout(tabLayout, listOf("我的管理", "我的守护", "我的关注", "我看过的"))
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The event goes to instrumentation first, and super's return value is passed back unchanged,
     * so touch handling itself is unaffected.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Unlike the other instrumented overrides, stop is reported in a single call before super
        // rather than as a begin/end pair.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
