/*
 * Hosts the car-plate pendant settings screen. start builds an explicit intent for this activity
 * and hands it to ActivityPromoter. onCreate inflates the layout and puts one MyCarNumberFragment
 * into fragment_container. Each other override wraps the framework callback in calls to the NBS
 * instrumentation agent, so create, restart, start and resume can be timed.
 */
package com.galnotec.live.wear

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.wear.fragment.MyCarNumberFragment
import com.rensano.android.activity.R

/**
 * @description:车牌挂件设置activity
 */
@NBSInstrumented
class CarNumberWearActivity : Xiu8Activity() {
    companion object {
        /**
         * Any Context is accepted, and how the launch is carried out is left to ActivityPromoter.
         */
        fun start(context: Context) {
            val intent = Intent(context,CarNumberWearActivity::class.java)
            ActivityPromoter.startActivity(context,intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin call comes before super.onCreate and the end call comes after the fragment
        // commit, so the measured span covers layout inflation and fragment setup.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_number_wear)

        // commitNow runs the add synchronously, so the fragment is attached before onCreate
        // returns. The AllowingStateLoss variant skips the saved-state check, so the commit does
        // not throw if state was already saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, MyCarNumberFragment())
            .commitNowAllowingStateLoss()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The touch event goes to the gesture instrument before normal dispatch, and its result is
        // not used, so dispatch behaves as in the base class.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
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
        // Stop uses a single call before super rather than the begin/end pair used by the other
        // lifecycle methods.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
