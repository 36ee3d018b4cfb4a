/*
 * Screen with two tabs, the recharge history list first and the consumption history list second,
 * held in a view pager and linked to a tab layout. The remaining overrides wrap each lifecycle,
 * touch and key callback with instrumentation calls around super, and add no other behaviour.
 */
package com.galnotec.live.user.info.userdeal.v3.details.charge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.cq.lib.appcompat.ext.view.addBoldTextListener
import com.cq.lib.appcompat.ext.view.setFragmentPages
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.rensano.android.activity.databinding.ActivityCryptocurrencyDetailsBinding

@NBSInstrumented
class CryptocurrencyDetailsActivity : Xiu8Activity() {

    companion object {
        /**
         * Launches this screen through ActivityPromoter with an explicit intent that carries no
         * extras.
         */
        fun start(context: Context) {
            ActivityPromoter.startActivity(context, Intent(context, CryptocurrencyDetailsActivity::class.java))
        }
    }

    private lateinit var mBinding: ActivityCryptocurrencyDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin call comes before super and the end call comes after the whole setup, so the
        // measured span covers layout inflation and pager setup.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        mBinding = ActivityCryptocurrencyDetailsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.mTabLayout.addBoldTextListener()
        // The title list is matched to the fragment array by position, so reordering one needs the
        // same change in the other.
        mBinding.mViewPager.setFragmentPages(
            supportFragmentManager,
            arrayOf(
                RechargeHistoryFragment(),
                ConsumptionHistoryFragment()
            ),
            listOf("充值记录", "消费记录")
        )
        // Runs after the pager has its pages, so the tabs can take their titles from it.
        mBinding.mTabLayout.setupWithViewPager(mBinding.mViewPager)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Gesture and key events are reported before normal dispatch, and super's return value is
        // passed back unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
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
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
