/*
 * Opens a screen that shows the activity_tools layout; its onDebugWeb handler opens a fixed web
 * address in WebActivity. Each lifecycle, touch and key override calls into NBS instrumentation
 * around or before the superclass call, so new code belongs between the begin and end calls.
 */
package com.galnotec.live.setting.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.web.WebActivity;
import com.rensano.android.activity.R;

@NBSInstrumented
public class ToolsActivity extends Xiu8Activity {
    /**
     * Static entry point that builds an explicit intent for this class and lets ActivityPromoter
     * start it from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ToolsActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end calls bracket both super.onCreate and setContentView, so the recorded
        // span includes layout inflation.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Takes a View but never reads it; the signature matches the form used for click handlers.
     */
    public void onDebugWeb(View view) {
        WebActivity.launch(this, "http://debugtbs.qq.com");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the touch for gesture tracking before normal dispatch, then returns the
        // superclass result unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
        // Unlike the other lifecycle overrides, stop is recorded by one call before super, with no
        // end marker.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
