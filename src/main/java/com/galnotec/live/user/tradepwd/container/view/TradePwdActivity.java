/*
 * Hosts the trade-password flow. onCreate inflates the layout, reads the "tag" extra (default 1)
 * and hands it to the presenter. Each onResume then asks the presenter to load the bound phone,
 * and the presenter calls back to show the bind layout or replace the fragment container. Back
 * presses open an exit confirmation dialog instead of closing the screen directly. The remaining
 * overrides wrap the standard lifecycle, touch and key callbacks in begin and end monitoring
 * calls.
 */
package com.galnotec.live.user.tradepwd.container.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginauth.LoginAuth;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.user.tradepwd.container.presenter.TradePwdPresenter;
import com.rensano.android.activity.R;

@NBSInstrumented
public class TradePwdActivity extends Xiu8Activity implements ITradePwdView {
    /**
     * Built in the constructor with this activity as its view, so it exists before onCreate and
     * for every later callback.
     */
    public final TradePwdPresenter presenter;
    /**
     * Assigned in initView during onCreate; showFragment and showBindLayout rely on that having
     * run first.
     */
    public RelativeLayout bindLayout;

    public TradePwdActivity(){
        presenter = new TradePwdPresenter(this);
    }

    private void showExitConfirm(){
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.message("确定退出设置页么？")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(Dialog dialog, int which) {
                        super.confirm(dialog, which);

                        // Runs after the base listener's confirm; only this path closes the screen
                        // on back.
                        TradePwdActivity.this.finish();
                    }
                })
                .build()
                .show();
    }

    private void onBindClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Starts phone binding with the argument "15"; when the user returns, onResume reloads the
        // phone and may switch to the set fragment.
        LoginAuth.bindPhone(this, "15", null);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void initView(int tag){
        bindLayout = findViewById(R.id.bindLayout);
        ((TextView)findViewById(R.id.btn_go2Bind)).setOnClickListener(that -> TradePwdActivity.this.onBindClick(that));
        // Also sets the toolbar title through setTitle.
        presenter.setType(tag);
    }

    @Override
    public void showFragment(Fragment fragment){
        // Hidden so the set fragment is not covered by the bind prompt.
        bindLayout.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the swap run even if the reply arrives after state was
        // saved, at the risk of the transaction being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showBindLayout(){
        bindLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called, so back never closes the activity without the dialog.
        showExitConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tradepwd);
        // Defaults to 1, so a launch without the extra still loads the bound phone.
        int value = getIntent().getIntExtra("tag", 1);
        initView(value);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Runs on every resume, not just the first, so coming back from binding refreshes the
        // phone lookup.
        presenter.loadIfNeeded();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void setTitle(String title){
        // Writes to the custom toolbar's centre title rather than the window title.
        getX8ToolBar().setCenterTitle(title);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
