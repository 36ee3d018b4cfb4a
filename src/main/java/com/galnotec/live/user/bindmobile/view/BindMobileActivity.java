/*
 * Runs the screen where a user enters a phone number, picks an area code, requests a verification
 * code and submits it to bind the number. Clicks go to BindMobileNumberPresenter along with the
 * current areaCode. Results come back through the IBindMobileView callbacks, which run the
 * code-button countdown, the inline error label and the exit route. bindType must be loaded before
 * the views are built, because the title, the hint and the success route all read it.
 */
package com.galnotec.live.user.bindmobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.galnotec.live.areacode.AreaCodeUtils;
import com.galnotec.live.areacode.view.AreaCodeActivity;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.user.bindmobile.presenter.BindMobileNumberPresenter;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@NBSInstrumented
public class BindMobileActivity extends Xiu8Activity implements View.OnClickListener,IBindMobileView {
    public EditText phoneEdit;
    public TextView getCodeBtn, commitBtn;
    public EditText codeEdit;
    public TextView errorMsg;
    /**
     * 1 means a first-time bind. Any other value is treated as changing an existing number: the
     * title changes, the hint is hidden, and success returns RESULT_OK instead of opening the
     * bound-number screen.
     */
    public int bindType;
    public TextView areaCodeView;
    /**
     * Sent with every code request and bind call. It is replaced only when the area-code picker
     * returns a non-empty code.
     */
    public String areaCode = AreaCodeUtils.DEFAULT_COUNTRY_CODE;
    public BindMobileNumberPresenter presenter = new BindMobileNumberPresenter(this);
    /**
     * Null until the first countdown starts; afterwards it may already be disposed, which is why
     * startCountdown checks both.
     */
    public Disposable countdownDisposable;

    /**
     * Called when the countdown reaches its end and when onCodeTimeout fires, so the button
     * becomes clickable again with the re-get label.
     */
    private void resetGetCodeButton() {
        getCodeBtn.setEnabled(true);
        getCodeBtn.setText(R.string.mobile_reget);
    }

    private void initView() {
        areaCodeView = findViewById(R.id.text_areacode);
        AreaCodeUtils.showCountryCode(areaCodeView);
        phoneEdit = findViewById(R.id.phonenumber);
        getCodeBtn = findViewById(R.id.getcodebtn);
        codeEdit = findViewById(R.id.checkCode);
        errorMsg = findViewById(R.id.errormsg);
        commitBtn = findViewById(R.id.commit);
        TextView tv = findViewById(R.id.bind_hint);
        if (bindType == 1) {
            tv.setVisibility(View.VISIBLE);
            getX8ToolBar().setCenterTitle(R.string.mobile_bindmobile);
        } else {
            tv.setVisibility(View.GONE);
            getX8ToolBar().setCenterTitle(R.string.mobile_modify_number);
        }
    }

    private void bindListeners() {
        areaCodeView.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // Only the code field is watched, so editing the phone number leaves an error that is
        // already shown still visible.
        TextViewKt.doAfterTextChanged(codeEdit, editable -> onInputChanged(editable));
    }

    /**
     * Only the confirm action finishes the activity.
     */
    public final void showCancelDialog() {
        new ConfirmDialog.Builder(this).message(getString(R.string.mobile_comfrim_cancel_text))
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(Dialog dialog, int which) {
                        super.confirm(dialog, which);
                        finish();
                    }
                }).build().show();
    }

    private void loadBindType() {
        // Falls back to 1 when the extra is missing. start puts only flag, so screens opened
        // through it run as a first-time bind.
        bindType = getIntent().getIntExtra("btype", 1);
    }

    /**
     * A blank edit leaves the error visible. It returns null in place of Unit so the method fits
     * the Kotlin callback type.
     */
    public final Unit onInputChanged(Editable editable) {
        // 如果当前有错误提示，用户又重新开始编辑，将错误提示隐藏
        if (!StringExKt.isNullOrBlank(editable.toString())) {
            errorMsg.setVisibility(View.INVISIBLE);
        }
        return null;
    }

    @Override
    public void startCountdown(Integer countDown) {
        errorMsg.setVisibility(View.INVISIBLE);

        // Without disposing first, a restart would leave two timers writing to the button label.
        if (this.countdownDisposable != null && !this.countdownDisposable.isDisposed()) {
            this.countdownDisposable.dispose();
        }

        // interval emits 0, 1, 2… starting at once, and take stops after countDown ticks: with 60,
        // ticks 0..59 arrive one second apart. RxLife ties the subscription to this activity's
        // lifecycle and delivers ticks on the main thread. The enabled state is not touched here;
        // disableGetCode does that.
        this.countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDown)
                .as(RxLife.asOnMain(this))
                .subscribe(second -> updateCountdown(countDown, second));
    }

    /**
     * Turns the tick index into seconds left. With countDown 60, tick 0 shows 59s and the last
     * tick, 59, gives 0, which re-enables the button. With countDown 0 no tick arrives, so this
     * path never resets the button.
     */
    public final void updateCountdown(Integer countDown, Long second) {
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
        // errCode is ignored; only the message is shown.
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(errMsg);
    }

    @Override
    public void onBindSuccess(String mobileNum, int limit, int count) {
        // A first-time bind moves on to the bound-number screen with the returned number and the
        // yearly figures. A change flow hands RESULT_OK back to the caller. Either way this screen
        // closes.
        if (bindType == 1) {
            BindedMobileActivity.start(this, mobileNum, limit, count);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void disableGetCode() {
        getCodeBtn.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An empty or null result keeps the previous area code. A code such as 86 is stored and
        // shown as +86.
        String code = AreaCodeUtils.parseSelectedCode(requestCode, resultCode, data);
        if(!TextUtils.isEmpty(code)) {
            this.areaCode = code;
            this.areaCodeView.setText(String.format("+%s", code));
        }
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, BindMobileActivity.class);// 绑定手机
        // Uses request code 0. No btype is set, so the new screen defaults to a first-time bind.
        intent.putExtra("flag", 2);
        ActivityPromoter.startActivityForResult(context, intent, 0);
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
            presenter.requestVerifyCode(phoneEdit.getText().toString(), areaCode);
        } else if (view.getId() == R.id.commit) {
            String mobile = phoneEdit.getText().toString();
            presenter.bindMobile(mobile, areaCode, codeEdit.getText().toString());
            Map<String, Object> properties = new HashMap<>();
            properties.put("phoneNumber", mobile);
        } else if (view.getId() == R.id.text_areacode) {
            AreaCodeActivity.start(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. The layout must exist before initView looks up views. bindType must be
        // set before initView picks the title and hint. Listeners are attached only once the
        // fields hold their views.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmobile);
        loadBindType();
        initView();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This and the remaining overrides only wrap the framework calls with instrumentation
        // hooks.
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
