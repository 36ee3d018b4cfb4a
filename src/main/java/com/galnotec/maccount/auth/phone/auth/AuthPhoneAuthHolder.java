/*
 * A confirm-code screen for a phone number that is already known. The holder shows the given
 * country code and number read-only, sends a code as soon as it is created, and sends the typed
 * code to AuthPhoneAuthPresenter when the user taps login. The presenter replies through the
 * IPhoneAuthView callbacks. A confirmed relevance result binds the account and a rejected one logs
 * in with the token. Error code 553037 closes the screen through finishWithResult.
 */
package com.galnotec.maccount.auth.phone.auth;

import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.galnotec.maccount.auth.phone.IPhoneAuthView;
import com.galnotec.maccount.auth.phone.PhoneAuthActivity;
import com.galnotec.maccount.auth.phone.PhoneAuthViewHolder;

public class AuthPhoneAuthHolder extends PhoneAuthViewHolder implements IPhoneAuthView {
    public AuthPhoneAuthPresenter presenter;

    public String countryCode;
    public String phoneNumber;

    public AuthPhoneAuthHolder(final PhoneAuthActivity activity,
                               String countryCode,
                               String phoneNumber) {
        super(activity);
        // The presenter is built before the fields are set, but it only stores this view, so
        // nothing is requested until onLifecycleCreate.
        this.presenter = new AuthPhoneAuthPresenter(this);

        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;

        // The number field is made non-focusable so the given number can't be edited. The area
        // code is shown with a plus sign, e.g. countryCode "86" shows as "+86".
        phoneNumberEt.setFocusable(false);
        areaCodeTv.setText(String.format("+%s", countryCode));
        phoneNumberEt.setText(phoneNumber);

        loginBtn.setText("登录");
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
    public void onVCodeFailed(int code, String msg) {
        super.onVCodeFailed(code, msg);
        // The base handling runs first. Only code 553037 then ends the screen, and any other
        // failure leaves it open.
        if (code == 553037) {
            finishWithResult();
        }
    }

    @Override
    public void onLifecycleCreate() {
        // The code is requested straight away because the number is fixed, and the keyboard opens
        // on the code field rather than the number.
        onGetVCode();
        showKeyboardDelayed(vCodeEt);
    }

    @Override
    public void onLifecycleDestroy() {
    }

    @Override
    public void onGetVCode() {
        // Disables the get-code control before the request so a second tap can't start another
        // send.
        getVCodeTv.setEnabled(false);
        presenter.sendVerifyCode(countryCode, phoneNumber);
    }

    @Override
    public void onLogin() {
        String vCode = getVCode();
        // A blank code stops here with a toast, and nothing is sent to the presenter.
        if (StringExKt.isNullOrBlank(vCode)) {
            ToastUtils.showIgnoringTokenError("请输入验证码");
            return;
        }

        presenter.verifyCode(countryCode, phoneNumber, vCode);
    }

    @Override
    public void onRelevanceRejected(LoginTokenBean loginToken) {
        presenter.loginWithToken(loginToken);
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        // Every login failure code other than 553037 is ignored here, so the screen stays open.
        if (code == 553037) {
            finishWithResult();
        }
    }
}
