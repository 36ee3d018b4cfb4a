/*
 * Base controller for the phone verification form. It binds the form views by id and enables the
 * login and get-code buttons only when the inputs allow. It also runs the resend countdown and
 * maps the server's relevance status to toasts, a confirm dialog or finishing with RESULT_OK.
 * Subclasses supply the code request, the login and the lifecycle work through abstract hooks,
 * reached by clicks and by this object observing the activity lifecycle. countingDown is shared
 * between the countdown callbacks and the text watcher, so typing cannot re-enable the get-code
 * button during a countdown.
 */
package com.galnotec.maccount.auth.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.business.loginbasic.relation.beans.PhoneAuthResultBean;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.areacode.AreaCodeUtils;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.LoadingDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.view.TextWatcherWrap;
import com.rensano.android.activity.R;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public abstract class PhoneAuthViewHolder implements IPhoneAuthView, LifecycleEventObserver {
    public final LinearLayout phoneAuthView;

    public final Activity activity;
    public final TextView areaCodeTv;
    public final EditText phoneNumberEt;
    public final EditText vCodeEt;
    public final CountdownTextView getVCodeTv;
    public final TextView loginBtn;
    /**
     * True from onVCodeSent until onCountdownFinished; while it is true, edits to the phone field
     * keep the get-code button disabled.
     */
    private boolean countingDown;

    public PhoneAuthViewHolder(Activity activity) {
        this.activity = activity;
        phoneAuthView = activity.findViewById(R.id.mPhoneAuthView);
        areaCodeTv = activity.findViewById(R.id.mAreaCodeTv);
        phoneNumberEt = activity.findViewById(R.id.mPhoneNumberEt);
        vCodeEt = activity.findViewById(R.id.mVCodeEt);
        getVCodeTv = activity.findViewById(R.id.mGetVCodeTv);
        loginBtn = activity.findViewById(R.id.mLoginBtn);
        ImageView iv_back = activity.findViewById(R.id.iv_back);

        // Both buttons start disabled, and the text watchers enable them once the needed input is
        // present.
        loginBtn.setEnabled(false);
        phoneNumberEt.addTextChangedListener(new TextWatcherImpl(1));
        vCodeEt.addTextChangedListener(new TextWatcherImpl(2));
        // The back arrow may be absent from the layout, hence the null check.
        if (iv_back != null)
            iv_back.setOnClickListener(this::onBackClick);
        getVCodeTv.setCountDownListener(this::onCountdownFinished);
        getVCodeTv.setOnClickListener(this::onGetVCodeClick);
        getVCodeTv.setEnabled(false);
        getVCodeTv.setText(R.string.login3_get_auth_code);
        loginBtn.setOnClickListener(this::onLoginClick);

        // Registers for lifecycle events so the create and destroy hooks fire; onStateChanged
        // removes the registration again on ON_DESTROY.
        getLifecycle().addObserver(this);
    }

    private void onBackClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        close();
        NBSActionInstrumentation.onClickEventExit();
    }

    public static void showKeyboard(EditText phoneNumberEt) {
        KeyboardExtKt.showKeyboard(phoneNumberEt);
    }

    /**
     * Finishes without setting a result, so PhoneAuthResultDispatcher will not run its callback;
     * subclasses may override.
     */
    public void close() {
        activity.finish();
    }

    public LoadingDialog loadingDialog;

    @Override
    public void showLoading(String msg) {
        // The dialog is created once and then reused. It cannot be dismissed by back or outside
        // taps, so it stays until hideLoading runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Empty hook, called when the user confirms the relevance dialog; subclasses override it to
     * act on the token.
     */
    public void onRelevanceConfirmed(LoginTokenBean tokenBean) {

    }

    public String getPhoneNumber() {
        return phoneNumberEt.getText().toString();
    }

    @Override
    public void onVCodeFailed(int errorcode, String message) {
        // A failed send clears the countdown state at once, so the user can request a code again.
        onCountdownFinished();
    }

    public String getVCode() {
        return vCodeEt.getText().toString();
    }

    public final void onCountdownFinished() {
        countingDown = false;
        getVCodeTv.setEnabled(true);
        getVCodeTv.setText(R.string.login3_get_auth_code);
    }

    public void showRelevanceDialog(Activity activity, String message, LoginTokenBean loginTokenBean) {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(activity)
                .message(message)
                .sureText("关联")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(Dialog dialog, int which) {
                        // The parent listener's handling runs first, then the same token goes to
                        // the matching hook.
                        super.confirm(dialog, which);
                        onRelevanceConfirmed(loginTokenBean);
                    }
                    @Override
                    public void cancel(Dialog dialog, int which) {
                        super.cancel(dialog, which);
                        onRelevanceRejected(loginTokenBean);
                    }
                }).build();
        // Not cancelable, so the user must choose one of the two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void onVCodeSent(int countdownTime) {
        ToastUtils.showIgnoringTokenError("验证码已发送");
        // The button is disabled and countingDown is set before the countdown starts, so the text
        // watcher cannot re-enable the button in between.
        getVCodeTv.setEnabled(false);
        countingDown = true;
        getVCodeTv.startCountDown(countdownTime);
        if (!vCodeEt.hasFocus()) vCodeEt.requestFocus();
    }

    @Override
    public final void onRelevanceResult(PhoneAuthResultBean phoneAuthResultBean) {
        // The status picks the outcome. 2 shows the remark and calls onRelevanceRejected, ending
        // the flow; 3 only shows the remark; 1 asks the user in a dialog, passing the result
        // itself as the token; 0 shows the remark and finishes with RESULT_OK. Any other value
        // does nothing.
        switch (phoneAuthResultBean.getRelevanceStatus()) {
            case 2:
                ToastUtils.showWithDuration(phoneAuthResultBean.getRemark(), Toast.LENGTH_LONG);
                onRelevanceRejected(phoneAuthResultBean);//打断流程
                break;
            case 3:
                ToastUtils.showWithDuration(phoneAuthResultBean.getRemark(), Toast.LENGTH_LONG);
                break;
            case 1:
                showRelevanceDialog(activity, phoneAuthResultBean.getRemark(), phoneAuthResultBean);
                break;
            case 0:
                ToastUtils.showWithDuration(phoneAuthResultBean.getRemark(), Toast.LENGTH_LONG);
                finishWithResult();
                break;
        }
    }

    public final void onGetVCodeClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        onGetVCode();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never ran.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void finishWithResult() {
        // RESULT_OK is what PhoneAuthResultDispatcher requires before it runs its callback.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public final void onLoginClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        onLogin();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public Lifecycle getLifecycle() {
        return AppExtKt.getLifecycle(activity, this);
    }

    public abstract void onGetVCode();

    public abstract void onLifecycleCreate();

    public abstract void onLogin();

    public abstract void onLifecycleDestroy();

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Other events are ignored. On destroy the observer unregisters itself before the subclass
        // cleanup runs.
        if (event == Lifecycle.Event.ON_CREATE) {
            onLifecycleCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            getLifecycle().removeObserver(this);
            onLifecycleDestroy();
        }
    }

    public void onAreaCodeResult(int requestCode, int resultCode, Intent intent) {
        // A null or empty parse result, such as from an unrelated request, leaves the shown code
        // unchanged; a code of "86" is displayed as "+86".
        String areaCode = AreaCodeUtils.parseSelectedCode(requestCode, resultCode, intent);
        if (!TextUtils.isEmpty(areaCode))
            areaCodeTv.setText(String.format("+%s", areaCode));
    }

    public String getAreaCode() {
        String areaContent = areaCodeTv.getText().toString();
        // Strips every "+", so "+86" gives "86"; the plus is escaped because replaceAll takes a
        // regex.
        return areaContent.replaceAll("\\+", "");
    }

    public final void showKeyboardDelayed(EditText editText) {
        // Shows the keyboard after a 200 ms delay on the main scheduler rather than at once.
        XScheduler.getMainScheduler().postDelayed(() -> {
            showKeyboard(editText);
        }, 200L, TimeUnit.MILLISECONDS);
    }

    /**
     * type 1 watches the phone field and type 2 the code field; either one re-checks both fields
     * on every edit.
     */
    public class TextWatcherImpl extends TextWatcherWrap {
        public final int type;

        public TextWatcherImpl(int type) {
            this.type = type;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isPhoneNumberBlank = StringExKt.isNullOrBlank(getPhoneNumber());
            boolean isVCodeBlank = StringExKt.isNullOrBlank(getVCode());
            // Login needs both the phone and the code to be non-blank.
            loginBtn.setEnabled(!isPhoneNumberBlank && !isVCodeBlank);
            // Only phone edits change the get-code button, and they enable it only while no
            // countdown is running.
            if (type == 1) getVCodeTv.setEnabled(!isPhoneNumberBlank && !countingDown);
        }
    }
}
