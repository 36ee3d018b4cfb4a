/*
 * Shows a FindFragment declared in the activity's layout and selects one of its tabs from the
 * launching intent's "index" extra. It gives the toolbar a back icon and shifts the home
 * indicator's container to the right. Each lifecycle and input callback brackets its super call
 * with the matching NBS instrumentation calls.
 */
package com.galnotec.dynamic

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.toIntOrDefault
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.social.find.FindFragment
import com.rensano.android.activity.R

@NBSInstrumented
class DynamicWrapperActivity : Xiu8Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The layout must be inflated before the fragment lookup below, or mFindFragment is not
        // found. When it is missing, the null-safe call skips tab selection, and 0 is the fallback
        // passed for the "index" extra.
        setContentView(R.layout.activity_dynamicwrapper)
        (supportFragmentManager.findFragmentById(R.id.mFindFragment) as FindFragment?)?.selectTab(
            intent.getStringExtra("index").toIntOrDefault(0)
        )
        x8ToolBar.setLeftIcon(R.drawable.xiu8_global_black_back_icon)
        // When home_indicator is absent, `?.parent` yields null. `let` still runs, but the `is
        // View` check filters out null and non-View parents, so only a real parent view gets the
        // 50dp start padding.
        x8ToolBar.findViewById<View>(R.id.home_indicator)?.parent.let {
            if (it is View) {
                it.setPaddingRelative(dipToPx(50f), it.paddingTop, it.paddingEnd, it.paddingBottom)
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }


    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()

    }

    /**
     * Both hooks return a fixed true. What that changes is decided in Xiu8Activity.
     */
    override fun dark() = true

    override fun ignoreToolBarConfig() = true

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
