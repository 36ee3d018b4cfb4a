/*
 * Hosts the personal message screen: on creation it inflates its layout and puts a new
 * MineMsgFragment into the container view, and that fragment does the actual work. The other
 * overrides only add NBS instrumentation around the inherited behaviour. Most of these calls come
 * in begin/end pairs placed before and after the super call, while onStop reports a single call
 * before super.
 */
package com.galnotec.live.msg.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.immerse2.Xiu8Activity
import com.rensano.android.activity.R

@NBSInstrumented
class MineMsgActivity : Xiu8Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_msg_activity)
        // Using replace rather than add means a recreated activity swaps in a fresh fragment
        // instead of stacking a second one. commitAllowingStateLoss avoids the exception thrown
        // when state is already saved, at the cost that the transaction may be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mContainer, MineMsgFragment())
            .commitAllowingStateLoss()

        // The end call comes after the layout and fragment setup, so the measured span covers
        // both.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The gesture is reported before dispatch, so it is recorded even when a child view
        // consumes the event.
        NBSGestureInstrument.dispatchTouchEvent(ev)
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
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
