/*
 * Entry page for turning young mode on. The open button starts the password page in open mode for
 * a result under requestCode. When that page returns RESULT_OK, this page finishes, and the
 * toolbar back item also finishes it. The remaining overrides only wrap the lifecycle in
 * instrumentation calls.
 */
package com.galnotec.live.young;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

@NBSInstrumented
public class YoungOpenActivity extends Xiu8Activity {
    /**
     * Sent with the password page launch and checked when its result arrives.
     */
    public int requestCode = 111;

    /**
     * The toolbar reports items by position. Only BACK_POS (100) is handled, and it closes the page.
     * Other positions are ignored.
     */
    private void onToolbarItemClick(int itemPosition) {
        switch (itemPosition) {
            case Xiu8ToolBar.BACK_POS: {
                finish();
                break;
            }
        }
    }

    /**
     * Launches the password page with isOpen true. There a new password must be typed twice before
     * it is stored.
     */
    private void onOpenClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        YoungPasswordActivity.startForOpen(this, requestCode);
        NBSActionInstrumentation.onClickEventExit();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, YoungOpenActivity.class);
        ActivityPromoter.startActivity(activity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the password page has already started YoungActivity, so finishing here leaves
        // the locked page on top. A cancel keeps this page open.
        if ((this.requestCode == requestCode) && (resultCode == RESULT_OK)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_open);
        ((Xiu8ToolBar) findViewById(R.id.mXiu8ToolBar))
                .setOnItemClickListener(this::onToolbarItemClick);
        SafeClickExtKt.setSafeClickListener(findViewById(R.id.mOpen), this::onOpenClick);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only calls super; this page holds no resources of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to gesture instrumentation first, and super's return value is passed
        // through unchanged.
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

    /**
     * From here on, the overrides only wrap super in begin/end instrumentation calls.
     */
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
