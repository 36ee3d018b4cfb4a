package com.galnotec.maccount.auth.phone.login;

import com.cq.business.loginauth.onekey.AliAuthHelper;
import com.cq.business.loginbasic.relation.beans.PhoneAuthResultBean;
import com.cq.framework.v3.xok.V3Observer;
import com.galnotec.maccount.auth.phone.IPhoneAuthView;

/**
 * Standalone observer for verify results; presenter must be set before subscribing, because both
 * callbacks reach the view through viewOf.
 */
class LoginPhoneAuthPresenter$3 extends V3Observer<PhoneAuthResultBean> {

    public LoginPhoneAuthPresenter presenter;

    @Override
    public void onSuccess(PhoneAuthResultBean t) {
        // Logs an empty message to AliAuthHelper before the view gets the result.
        AliAuthHelper.logMessage("");

        ((IPhoneAuthView) LoginPhoneAuthPresenter.viewOf(presenter)).onRelevanceResult(t);
    }

    @Override
    public void onError(int code, String msg) {
        // The base handler runs first, then the failure is logged and passed to onLoginFailed.
        super.onError(code, msg);
        AliAuthHelper.logMessage("");
        ((IPhoneAuthView) LoginPhoneAuthPresenter.viewOf(presenter)).onLoginFailed(code, msg);
    }
}
