/*
 * Receives payment-related SDK responses in an activity built on WXEntryBaseActivity. A response
 * to a mini-program launch is logged and closes the activity, and every other response goes to the
 * base class. Each lifecycle, touch and key override runs NBS instrumentation hooks around or
 * before the superclass call. onCreate applies FullScreenBugFix before the base setup and sets a
 * non-immersive status bar after it. Orientation requests are dropped whenever FullScreenBugFix
 * says they should be.
 */
package com.melvetec.showCommunity.wxapi;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.frame.third.library.weutils.WXEntryBaseActivity;
import com.android.frame.third.library.utils.FullScreenBugFix;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.galnotec.live.immerse2.Immerse2Helper;

/**
 * 微信支付跳转页面
 */
@NBSInstrumented
public class WXPayEntryActivity extends WXEntryBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin marker comes first so that the timed span covers the fix, the base setup and
        // the status bar work, and activityCreateEndIns closes the span.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // This runs before super.onCreate and uses the same helper that setRequestedOrientation
        // checks below.
        FullScreenBugFix.onCreate(WXPayEntryActivity.this);
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, and false is passed as the immersive flag.
        Immerse2Helper.setStatusBarImmersive(this, false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        // Both the type code and the instanceof check must pass before the cast, so a response
        // with this type but another class goes to super.onResp and does not throw
        // ClassCastException.
        if (type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM && resp instanceof WXLaunchMiniProgram.Resp) {
            WXLaunchMiniProgram.Resp miniResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = miniResp.extMsg;
            String transaction = miniResp.transaction;
            // extMsg and transaction may be null, and string concatenation then prints "null"
            // rather than failing.
            XLog.logDebugTagged("WXPayEntryActivity","miniResp:" +extraData + " "+ transaction);
            // The activity closes without passing this response to the base class, so payment
            // handling in the base class is skipped for it.
            finish();
        } else {
            super.onResp(resp);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When the helper returns true, the requested orientation is ignored and the superclass is
        // never called.
        if (FullScreenBugFix.setRequestedOrientation(this)){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    /**
     * ==============================================================
     * ====================NBS=======================================
     * ==============================================================
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture is recorded before normal dispatch, and the return value comes only from the
        // superclass.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);

        return super.onKeyDown(keyCode,event);
    }


    @Override
    public void onRestart() {
        // onRestart, onResume and onStart each wrap the superclass call between begin and end
        // markers, while onStop makes a single call before its superclass call.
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
