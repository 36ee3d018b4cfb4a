/*
 * Callbacks a phone verification screen receives: loading display, code sending success or
 * failure, the account relevance result and its rejection, login failure, and finishing with a
 * result. Callback is a no-argument hook used by PhoneAuthResultDispatcher.
 */
package com.galnotec.maccount.auth.phone;

import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.business.loginbasic.relation.beans.PhoneAuthResultBean;
import com.cq.framework.v3.xok.IV3BaseView;

public interface IPhoneAuthView extends IV3BaseView {

    public void showLoading(String message);

    public void hideLoading();

    public void onRelevanceResult(PhoneAuthResultBean phoneAuthResultBean);

    public void onVCodeFailed(int errorcode, String message);

    public void onVCodeSent(int countdownTime);

    public void onRelevanceRejected(LoginTokenBean loginTokenBean);

    public void onLoginFailed(int errorCode, String message);

    public void finishWithResult();
    
    public interface Callback{
        void call();
    }
}
