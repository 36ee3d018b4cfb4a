/*
 * Hosts the main tabbed screen. A ViewPager2 holds pages whose set depends on guest state and
 * FApp.isAbroad(), and the navigation bar drives selectTab, which also fires per-tab analytics.
 * onCreate wires the back handler, binding and mini-room container. If a young-mode password
 * exists, it opens young mode and finishes after 500 ms. Otherwise it builds the pager, applies
 * the "Tab" extra, opens any push and starts the presenter. onNewIntent repeats the young-mode
 * check and the tab steps, but the pager is rebuilt only when guest state changed since the
 * adapter was made.
 */
package com.galnotec.live.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cq.business.site.v3.SiteV3Fragment
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.framework.v3.xok.IV3BaseView
import com.cq.im.app.IMActivity
import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.appcompat.ext.view.isViewRapidClick
import com.cq.lib.appcompat.ext.view.setCacheSize
import com.cq.lib.toast.ToastUtils
import com.cq.live.app.AppConfig
import com.cq.rank.homerank.view.HomeRankFragment
import com.cq2.app.CommonHSAnn
import com.cq2.app.FApp
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.user.lib.FUser
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.main.homedialogs.v8.HomeDialogs
import com.galnotec.live.main.tips.HomeTips
import com.galnotec.live.user.center.v2.PersonalCenterFragmentV2
import com.galnotec.live.young.YoungHelper
import com.galnotec.room.zt.u.mini.RoomMini
import com.galnotec.social.find.FindFragment
import com.galnotec.social.find.VisitorFindFragment
import com.galnotec.social.home.live.view.LiveFragment2
import com.galnotec.social.room.fossa.live.LiveHelper
import com.rensano.android.abroad.billing.GooglePayModel
import com.rensano.android.activity.databinding.ActivityHomeBinding
import com.rensano.android.activity.push.PushActionInfo
import com.rensano.android.activity.push.PushInit
import com.rensano.dynamic.bundle.view.VideoHelper
import com.rensano.mediainfo.audio.AudioHelper
import java.util.concurrent.TimeUnit

@NBSInstrumented
class HomeActivity : Xiu8Activity(), IV3BaseView {

    /**
     * Assigned in onCreate after the back callback is registered; that callback reads it only when
     * back is pressed.
     */
    private lateinit var binding: ActivityHomeBinding
    /**
     * Constructed with the activity; onViewCreate runs only at the end of onCreate, when young
     * mode was not opened.
     */
    private val presenter = HomePresenter(this)

    override fun ignoreToolBarConfig(): Boolean = true

    override fun onResume() {
        super.onResume()
        // These three run on every resume, not only the first.
        HomeDialogs.show(this)
        PushInit.registerPush()
        GooglePayModel.getInstance().startBilling(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // LiveHelper sees the result before the superclass handles it.
        LiveHelper.getInstance(this).onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    override fun dark(): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Same young-mode exit as in onCreate; the pager and tab are left untouched in that case.
        if (YoungHelper.hasPassword()) {
            YoungHelper.openYoungMode(this)
            XScheduler.getMainScheduler()
                .postDelayed({ finish() }, 500, TimeUnit.MILLISECONDS)
            return
        }
        // Unlike onCreate, a new intent does not open push info here; only the tab is applied.
        initPagerAndTips()
        applyTabFromIntent(parseTab(intent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfig.observeRank(this)

        onBackPressedDispatcher.addCallback {
            val binding = binding
            // The first press only shows the toast; finishing every activity depends on
            // isViewRapidClick(800) returning true.
            if (binding.root.isViewRapidClick(800)) {
                ActivityManager.finishAll()
            } else {
                ToastUtils.showIgnoringTokenError("再点击一下退出")
            }
        }

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Five is the largest page count the adapter builds.
        binding.mVp2.setCacheSize(5)
        // Swiping is off, so pages change only through selectTab.
        binding.mVp2.isUserInputEnabled = false
        binding.mNavigationBar.setOnItemCheckedListener { index ->
            selectTab(index.toInt())
        }
        RoomMini.setContainerProvider(object : RoomMini.IContainerProvider {
            // Reads binding lazily, so the provider always returns the current binding's
            // container.
            override fun layout() = binding.mMiniViewContainer
        })

        // Checked after the container provider is set but before any page, push or presenter work.
        if (YoungHelper.hasPassword()) {
            YoungHelper.openYoungMode(this)
            XScheduler.getMainScheduler()
                .postDelayed({ finish() }, 500, TimeUnit.MILLISECONDS)
            return
        }
        binding.msgFloatV.setOnIconClickListener { onImIconClick(it) }
        initPagerAndTips()
        applyTabFromIntent(parseTab(intent))
        // The push is opened after the tab from the same intent is applied.
        handlePushIntent()
        presenter.onViewCreate()
    }

    private fun handlePushIntent() {
        val pushInfo = PushActionInfo(intent)
        pushInfo.open()
    }

    fun onImIconClick(tab: Int) {
        CommonHSAnn.trackClick(CommonHSAnn.Panel.FUNCTION_AREA, "03-im")
        // When triggerGuestLogin returns true, the click ends without opening IM.
        if (FUser.triggerGuestLogin(this, "im")) return
        IMActivity.start(this)
    }

    private fun applyTabFromIntent(tab: IntArray) {
        // tab[0] is the navigation item. For item 3, tab[1] picks a sub-tab inside FindFragment,
        // e.g. "3.2" selects sub-tab 2. When findFragment is null, as for guests or abroad,
        // nothing more happens.
        binding.mNavigationBar.checkItemAt(tab[0])
        when (tab[0]) {
            3 -> (binding.mVp2.adapter as? Adapter)?.findFragment?.selectTab(tab[1])
        }
    }

    /**
     * True while the Live page, pager index 0, is shown.
     */
    fun isFirstPage(): Boolean = binding.mVp2.currentItem == 0

    fun selectTab(index: Int) {
        val adapter = (binding.mVp2.adapter as? Adapter) ?: return
        // Without the site page, pager indices from 2 on sit one position further in the navigation
        val position = if (adapter.guestAtCreate && index >= 2) {
            index + 1
        } else {
            index
        }
        binding.msgFloatV.setLocation(position)
        NavigationIconClick.runClick(position)
        // Media helpers detach before the page switch.
        AudioHelper.getInstance().onDetach()
        VideoHelper.getInstance().onDetach()
        // The pager takes the unshifted index, and the jump is not animated.
        binding.mVp2.setCurrentItem(index, false)
    }

    private object NavigationIconClick {

        /**
         * Indexed by navigation position 0 to 4, not by pager index, so this order must match the
         * navigation bar.
         */
        private val clickActions = arrayOf(
            ::onLiveClick,
            ::onFindClick,
            ::onMapClick,
            ::onDynamicClick,
            ::onMineClick
        )

        /**
         * Each handler tracks its click, sends its own tab's visit and marks the other tabs with
         * its label. Live sends an index visit rather than an index click.
         */
        private fun onLiveClick() {
            CommonHSAnn.trackClick(CommonHSAnn.Panel.NAV_AREA, "01-直播")
            HomeHSAnnV2.sendIndexVisit()
            HomeHSAnnV2.markRankVisit("首页")
            HomeHSAnnV2.markZoneVisit("首页")
            HomeHSAnnV2.markStoryVisit("首页")
        }

        private fun onFindClick() {
            CommonHSAnn.trackClick(CommonHSAnn.Panel.NAV_AREA, "02-荣誉")
            HomeHSAnnV2.sendIndexClick("荣誉")
            HomeHSAnnV2.sendRankVisit()
            HomeHSAnnV2.markIndexVisit("荣誉")
            HomeHSAnnV2.markZoneVisit("荣誉")
            HomeHSAnnV2.markStoryVisit("荣誉")
        }

        private fun onMapClick() {
            CommonHSAnn.trackClick(CommonHSAnn.Panel.NAV_AREA, "03-地盘")
            HomeHSAnnV2.sendIndexClick("地盘")
            HomeHSAnnV2.sendZoneVisit()
            HomeHSAnnV2.markIndexVisit("地盘")
            HomeHSAnnV2.markRankVisit("地盘")
            HomeHSAnnV2.markStoryVisit("地盘")
        }

        private fun onDynamicClick() {
            CommonHSAnn.trackClick(CommonHSAnn.Panel.NAV_AREA, "04-动态")
            HomeHSAnnV2.sendIndexClick("动态")
            HomeHSAnnV2.sendStoryVisit()
            HomeHSAnnV2.markIndexVisit("动态")
            HomeHSAnnV2.markRankVisit("动态")
            HomeHSAnnV2.markZoneVisit("动态")
        }

        private fun onMineClick() {
            CommonHSAnn.trackClick(CommonHSAnn.Panel.NAV_AREA, "05-我的")
            HomeHSAnnV2.sendIndexClick("我的")
            HomeHSAnnV2.markIndexVisit("我的")
            HomeHSAnnV2.markRankVisit("我的")
            HomeHSAnnV2.markZoneVisit("我的")
            HomeHSAnnV2.markStoryVisit("我的")
        }

        fun runClick(position: Int) {
            // An out-of-range position such as 5 is ignored.
            clickActions.getOrNull(position)?.invoke()
        }
    }

    private fun initPagerAndTips() {
        val currentAdapter = binding.mVp2.adapter as? Adapter
        // The pager is rebuilt only when FUser.isGuest() differs from its value when the adapter
        // was made. Otherwise the existing pages are kept.
        if (currentAdapter != null && !currentAdapter.hasLoginChanged()) return
        val adapter = Adapter(this).also { binding.mVp2.adapter = it }
        binding.mNavigationBar.addNavigationItems(adapter.guestAtCreate)
        // The Site tip gets an anchor only when the site page exists; the guest layout passes
        // null.
        if (!adapter.guestAtCreate) {
            HomeTips.of(this).show(HomeTips.Tip.Site, binding.mNavigationBar.getSitePoint())
        } else {
            HomeTips.of(this).show(HomeTips.Tip.Site, null)
        }
        HomeTips.of(this).show(HomeTips.Tip.Personal, binding.mNavigationBar.getPersonalPoint())
    }

    /**
     * The pages depend on FUser.isGuest() and on plugin readiness. When it is true: Live, Rank,
     * an optional VisitorFind, Personal. Otherwise: Live, Rank, Site, an optional Find, Personal.
     * That gives 3 to 5 pages.
     */
    private class Adapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        /**
         * Pages are created once in init, and createFragment hands back these same instances.
         */
        val fragments: MutableList<Fragment> = ArrayList()
        /**
         * Non-null only for a non-guest outside FApp.isAbroad().
         */
        val findFragment: FindFragment?
        val guestAtCreate = FUser.isGuest()

        init {
            fragments.add(LiveFragment2())
            fragments.add(HomeRankFragment())
            if (guestAtCreate) {
                if (!FApp.isAbroad()) {
                    fragments.add(VisitorFindFragment())
                }
                findFragment = null
            } else {
                fragments.add(SiteV3Fragment())
                if (!FApp.isAbroad()) {
                    findFragment = FindFragment().also(fragments::add)
                } else {
                    findFragment = null
                }
            }
            fragments.add(PersonalCenterFragmentV2())
        }

        /**
         * Compares the live guest state with the snapshot taken at construction.
         */
        fun hasLoginChanged() = FUser.isGuest() != guestAtCreate

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }


    companion object {

        fun parseTab(intent: Intent?): IntArray {
            // "3.2" gives [3,2], "2" gives [2,0], and null or empty gives [0,0]. An unparsable
            // part becomes 0, e.g. "x.1" gives [0,1], and parts after the second are ignored.
            val targetTab = intent?.getStringExtra("Tab")
            if (targetTab.isNullOrEmpty()) return intArrayOf(0, 0)
            return if (targetTab.contains(".")) {
                val parts = targetTab.split(".")
                intArrayOf(parts.getOrNull(0)?.toIntOrNull() ?: 0, parts.getOrNull(1)?.toIntOrNull() ?: 0)
            } else {
                intArrayOf(targetTab.toIntOrNull() ?: 0, 0)
            }
        }

        @JvmStatic
        fun startHome(context: Context) {
            // A plain intent with no flags; starting it is left to ActivityPromoter.
            ActivityPromoter.start(context, Intent(context, HomeActivity::class.java))
        }
    }

}
