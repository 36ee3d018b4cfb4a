/*
 * An enter-your-number screen. The user picks an area code from AreaCodeActivity, types a number,
 * asks for a code and then logs in. Input is checked here before LoginPhoneAuthPresenter makes any
 * request. Relevance results branch the same way as the confirm screen: confirmed binds the
 * account and rejected logs in with the token.
 */
package com.galnotec.maccount.auth.phone.login;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.areacode.AreaCodeUtils;
import com.galnotec.live.areacode.view.AreaCodeActivity;
import com.galnotec.maccount.auth.phone.IPhoneAuthView;
import com.galnotec.maccount.auth.phone.PhoneAuthActivity;
import com.galnotec.maccount.auth.phone.PhoneAuthViewHolder;

@NBSInstrumented
public class LoginPhoneAuthHolder extends PhoneAuthViewHolder implements IPhoneAuthView {
    public final LoginPhoneAuthPresenter presenter;

    public LoginPhoneAuthHolder(
            final PhoneAuthActivity activity
    ) {
        super(activity);
        presenter = new LoginPhoneAuthPresenter(this);

        // Fills the area code label. Tapping it opens the area code picker, and the number field
        // stays editable.
        AreaCodeUtils.showCountryCode(areaCodeTv);
        areaCodeTv.setOnClickListener(this::onBackClick);
        phoneNumberEt.setFocusable(true);

        loginBtn.setText("登录");
    }

    private void onBackClick(View view) {
        // The click is reported to the tracking libraries around starting the picker.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        AreaCodeActivity.start(activity);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onRelevanceConfirmed(LoginTokenBean loginToken) {
        presenter.bindAccount(loginToken);
    }

    @Override
    public void onRelevanceRejected(LoginTokenBean loginToken) {
        presenter.loginWithToken(loginToken);
    }

    @Override
    public void onLifecycleCreate() {
        // No code is sent on create because no number is known yet, so the keyboard opens on the
        // number field.
        showKeyboardDelayed(phoneNumberEt);
    }

    @Override
    public void onLifecycleDestroy() {
    }

    /**
     * Empty, so failed logins leave the screen and its input as they are.
     */
    @Override
    public void onLoginFailed(int code, String msg) {

    }

    @Override
    public void onGetVCode() {
        String areaCode = getAreaCode();
        String phoneNumber = getPhoneNumber();

        // A blank number stops here with a toast, before the get-code control is disabled.
        if (StringExKt.isNullOrBlank(phoneNumber)) {
            ToastUtils.showIgnoringTokenError("请输入手机号");
            return;
        }
        getVCodeTv.setEnabled(false);
        presenter.sendVerifyCode(areaCode, phoneNumber);

    }

    @Override
    public void onLogin() {
        String areaCode = getAreaCode();
        String phoneNumber = getPhoneNumber();
        String vCode = getVCode();

        // The number is checked before the code, so when both are blank only the number toast
        // shows.
        if (StringExKt.isNullOrBlank(phoneNumber)) {
            ToastUtils.showIgnoringTokenError("请输入手机号");
            return;
        }

        if (StringExKt.isNullOrBlank(vCode)) {
            ToastUtils.showIgnoringTokenError("请输入验证码");
            return;
        }

        presenter.verifyCode(areaCode, phoneNumber, vCode);

    }
}
