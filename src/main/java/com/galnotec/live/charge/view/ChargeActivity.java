/*
 * Extends ChargeV2Activity and adds only NBS instrumentation calls around the overridden
 * callbacks; the screen's behavior comes from the superclass. Create, restart, resume and start
 * each wrap the super call in a begin and end pair. Stop reports once before super, and touch and
 * key events are reported before being passed on.
 */
package com.galnotec.live.charge.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.galnotec.live.charge.ChargeV2Activity;

public class ChargeActivity extends ChargeV2Activity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        // The superclass result is returned unchanged, so event handling is the same as in
        // ChargeV2Activity.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Begin runs before super and end runs after it, so the span between the two calls covers
        // the superclass's work.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Unlike the other lifecycle overrides, this uses a single call placed before super rather
        // than a begin and end pair.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
