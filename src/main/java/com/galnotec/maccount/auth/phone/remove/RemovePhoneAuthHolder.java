/*
 * Drives the phone verification screen used to move a mobile number to another account. On
 * creation it requests a verification code for the given account, and the confirm button submits
 * the entered code through the presenter. The presenter calls back into the inherited view
 * methods, and a failure with code 553036 ends the screen with a result, just as a success does.
 */
package com.galnotec.maccount.auth.phone.remove;

import android.text.TextUtils;

import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.maccount.auth.phone.PhoneAuthActivity;
import com.galnotec.maccount.auth.phone.PhoneAuthViewHolder;

public class RemovePhoneAuthHolder extends PhoneAuthViewHolder {
    public String accountToken;
    public String accountId;
    public RemovePhoneAuthPresenter presenter = new RemovePhoneAuthPresenter(this);

    public RemovePhoneAuthHolder(PhoneAuthActivity activity, String accountId, String areaCode, String mobileNumber, String accountToken) {
        super(activity);
        this.accountId = accountId;
        this.accountToken = accountToken;
        // The number comes from the caller and cannot be edited, so only the verification code
        // field takes input.
        phoneNumberEt.setFocusable(false);
        areaCodeTv.setText(String.format("+%s", areaCode));
        phoneNumberEt.setText(mobileNumber);
        loginBtn.setText("解绑并关联");
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onLifecycleDestroy() {

    }

    @Override
    public void onLifecycleCreate() {
        onGetVCode();
        showKeyboardDelayed(vCodeEt);
    }

    @Override
    public void onGetVCode() {
        // Disabled before requesting, so repeated taps do not send more requests.
        getVCodeTv.setEnabled(false);
        presenter.queryRelationState(accountToken, accountId);
    }

    @Override
    public void onLogin() {
        String vcode = getVCode();
        // An empty code is rejected locally with a toast, and no network call is made.
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showIgnoringTokenError("请输入验证码");
            return;
        }
        presenter.bindPhone(vcode, accountToken, accountId);
    }

    @Override
    public void onRelevanceRejected(LoginTokenBean data) {
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        if (code == 553036) {
            finishWithResult();
        }
    }
}
