/*
 * Checks the currently bound number with a verification code before the user may bind a new one.
 * checkValidTime is called on ModifyMobilePresenter on create and on every get-code click, and the
 * presenter answers through the IModifyMobileView callbacks. Those callbacks run the countdown,
 * show errors and switch the code button on or off. Submitting the code goes through verifyCode,
 * and onModifySuccess opens BindMobileActivity and closes this screen.
 */
package com.galnotec.live.user.bindmobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.TextViewKt;

import com.bytedance.applog.tracker.Tracker;
import com.cq.library.utils.StringExKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.user.bindmobile.presenter.ModifyMobilePresenter;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@NBSInstrumented
public class MobileModifyActivity extends Xiu8Activity implements View.OnClickListener, IModifyMobileView {
    public final ModifyMobilePresenter presenter = new ModifyMobilePresenter(this);
    /**
     * Used only for the sent-to hint; a missing extra shows null there.
     */
    public String mobileNum;
    public TextView getCodeBtn, commitBtn;
    public EditText etCheckCode;
    public TextView errorMsg;
    public Disposable countdownDisposable; // 开启验证码倒计时的Disposable

    /**
     * Back is routed here, and only the confirm action finishes the screen.
     */
    private void showCancelDialog() {
        new ConfirmDialog.Builder(this).message(getString(R.string.mobile_comfrim_cancel_text))
                .listener(new OnConfirmClickDismissListener() {

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        super.confirm(dialog, which);
                        finish();
                    }

                }).build().show();
    }

    private void loadArgs() {
        mobileNum = getIntent().getStringExtra("mobilenum");
    }

    /**
     * Hides the error once the code field holds non-blank text. It returns null in place of Unit
     * for the Kotlin callback.
     */
    private Unit onInputChanged(Editable editable) {
        // 如果当前有错误提示，用户又重新开始编辑，将错误提示隐藏
        if (!StringExKt.isNullOrBlank(editable.toString())) {
            errorMsg.setVisibility(View.INVISIBLE);
        }
        return null;
    }

    /**
     * Plain start, so this screen returns no result to its caller.
     */
    public static void start(Activity context, String mobileNum) {
        Intent intent = new Intent(context, MobileModifyActivity.class);
        intent.putExtra("mobilenum", mobileNum);
        ActivityPromoter.startActivity(context, intent);
    }

    private void resetGetCodeButton() {
        getCodeBtn.setEnabled(true);
        getCodeBtn.setText(R.string.mobile_reget);
    }

    private void initView() {
        TextView sendcheckcodehint = findViewById(R.id.sendcheckcodehint);
        getCodeBtn = findViewById(R.id.getcodebtn);
        etCheckCode = findViewById(R.id.checkCode);
        errorMsg = findViewById(R.id.errormsg);
        commitBtn = findViewById(R.id.commit);
        sendcheckcodehint.setText(String.format("验证码已发送至: %s", mobileNum));
        // The button starts disabled with the fixed 59s label, so it looks mid-countdown until
        // startCountdown or setGetCodeEnabled changes it.
        getCodeBtn.setEnabled(false);
        getCodeBtn.setText(R.string.mobile_59s);
    }

    private void bindListeners() {

        getCodeBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        TextViewKt.doAfterTextChanged(etCheckCode, editable -> onInputChanged(editable));
    }

    @Override
    public void startCountdown(int countDown) {
        errorMsg.setVisibility(View.INVISIBLE);

        if (this.countdownDisposable != null && !this.countdownDisposable.isDisposed()) {
            this.countdownDisposable.dispose();
        }

        // The same timer as the bind screen: ticks 0..countDown-1 arrive one second apart on the
        // main thread, tied to this activity's lifecycle. A timer that is already running is
        // disposed first.
        this.countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDown)
                .as(RxLife.asOnMain(this))
                .subscribe(second -> updateCountdown(countDown, second));
    }

    public final void updateCountdown(int countDown, Long second) {
        // With countDown 60, tick 0 shows 59s and the last tick, 59, gives 0, which re-enables the
        // button. A countDown of 0 emits nothing and leaves the button as it was.
        long countdown = countDown - second - 1;
        if (countdown < 1) {
            resetGetCodeButton();
        } else {
            getCodeBtn.setText(String.format(Locale.CHINA, "%ds", countdown));
        }
    }

    @Override
    public void onCodeTimeout(int code) {
        resetGetCodeButton();
    }

    @Override
    public void showError(int errCode, String errMsg) {
        errorMsg.setVisibility(View.VISIBLE);
        this.errorMsg.setText(errMsg);

        // For error code 552164 the button is disabled as well; other codes leave its state
        // unchanged.
        if (errCode == 552164) {
            getCodeBtn.setEnabled(false);
        }
    }

    @Override
    public void onModifySuccess() {
        errorMsg.setVisibility(View.INVISIBLE);
        // BindMobileActivity.start sets no btype, so the next screen runs as a first-time bind and
        // opens the bound-number screen on success.
        BindMobileActivity.start(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if (view.getId() == R.id.getcodebtn) {
            // A get-code tap repeats the checkValidTime call made on create rather than requesting
            // a code directly.
            presenter.checkValidTime();
        } else if (view.getId() == R.id.commit) {
            presenter.verifyCode(etCheckCode.getText().toString());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifynumber);
        loadArgs();
        initView();
        bindListeners();
        // Called only after initView and bindListeners, so any callback it triggers finds the
        // views already set. The other lifecycle overrides only add instrumentation hooks.
        presenter.checkValidTime();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void setGetCodeEnabled(boolean enabled) {
        getCodeBtn.setEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
