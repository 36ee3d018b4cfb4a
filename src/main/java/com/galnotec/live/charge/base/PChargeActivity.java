/*
 * Entry point for the charge flow. The two static factories return a ChargeBuilder preset to
 * charge type 1 or 2, and the activity itself adds only instrumentation around the platform
 * callbacks of its parent activity.
 */
package com.galnotec.live.charge.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.galnotec.live.immerse2.Xiu8Activity;

public class PChargeActivity extends Xiu8Activity {

    public static ChargeBuilder createChargeBuilder(FragmentActivity activity) {
        return new ChargeBuilder(activity, 1);
    }

    public static ChargeBuilder createVipChargeBuilder(FragmentActivity activity) {
        return new ChargeBuilder(activity, 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events are reported to the gesture instrumentation first, then dispatched
        // normally, so the return value is still the parent's.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override brackets the super call with a begin and an end hook so the
        // instrumentation can time it; onStop only reports before calling super.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are recorded by key code before the parent handles them.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
