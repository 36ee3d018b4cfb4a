/*
 * Presenter for the enter-number screen, making the same requests as the confirm-screen presenter.
 * sendVerifyCode, verifyCode, bindAccount and loginWithToken each subscribe through
 * RxLife.asOnMain(this) and report to the attached IPhoneAuthView. verifyCode's onRelevanceResult
 * leads the view to call bindAccount or loginWithToken, and both end in finishWithResult on
 * success. VerifyResultObserver is a static alternative observer for verification that reaches the
 * view through viewOf rather than through an enclosing instance.
 */
package com.galnotec.maccount.auth.phone.login;

import com.cq.business.loginauth.onekey.AliAuthHelper;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.business.loginbasic.relation.beans.PhoneAuthResultBean;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.cq2.user.lib.FUser;
import com.rxjava.rxlife.RxLife;
import com.galnotec.maccount.auth.phone.IPhoneAuthView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginPhoneAuthPresenter extends V3Presenter<IPhoneAuthView> {
    public LoginPhoneAuthPresenter(IPhoneAuthView v) {
        // Sets mView at construction, so every observer below can use it from the first request.
        onAttach(v);
    }

    /**
     * Gives static observers such as VerifyResultObserver access to the attached view.
     */
    public static IV3BaseView viewOf(LoginPhoneAuthPresenter presenter) {
        // Returns mView typed as IV3BaseView, so callers cast it to IPhoneAuthView.
        return presenter.mView;
    }

    /**
     * 绑定登陆后的用户和账号
     */
    public void bindAccount(final LoginTokenBean loginTokenBean) {
        // The user token is read on the io scheduler and fed by flatMap into the relation request.
        // Results come back on the main thread, and a token-read failure also reaches onError.
        Observable.fromCallable(FUser.INSTANCE::getToken)
                .subscribeOn(Schedulers.io())
                .flatMap((token) -> buildBindObservable(loginTokenBean, token))
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading("正在关联...");
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(NoResult t) {
                        mView.hideLoading();
                        // The toast comes before finishing, and errors only hide the loading
                        // message, leaving the screen open.
                        ToastUtils.showIgnoringTokenError("关联成功");
                        mView.finishWithResult();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.hideLoading();
                    }
                });
    }

    private static ObservableSource<NoResult> buildBindObservable(LoginTokenBean loginToken, String userToken) {
        // Passes the login token's token and loginId, then the current user token, in the order
        // addRelationWithLoginId takes them.
        return RelationAccountModel.addRelationWithLoginId(
                loginToken.getToken(),
                loginToken.getLoginId(),
                userToken
        );
    }

    public void loginWithToken(LoginTokenBean loginTokenBean) {
        // A successful refresh finishes the screen, and on error only the loading message is
        // removed.
        LoginModel.refreshUserOnTokenChange(loginTokenBean)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<LoginUser>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading("登陆中...");
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(LoginUser t) {
                        mView.hideLoading();
                        mView.finishWithResult();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.hideLoading();
                    }
                });
    }

    public void sendVerifyCode(String countryCode, String phoneNum) {
        RelationAccountModel.requestMobileAuthCode(countryCode, phoneNum)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<Integer>() {
                    @Override
                    public void onSuccess(Integer t) {
                        // The Integer from the request goes to onVCodeSent unchanged.
                        mView.onVCodeSent(t);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // super.onError runs the base handling before the view is told of the
                        // failure.
                        mView.onVCodeFailed(code, msg);
                    }
                });
    }

    public void verifyCode(String countryCode, final String phoneNum, String vCode) {
        RelationAccountModel.verifyMobileAuth(countryCode, phoneNum, vCode)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<PhoneAuthResultBean>() {
                    @Override
                    public void onSuccess(PhoneAuthResultBean t) {
                        // The result is passed on while the loading message is still up, and it is
                        // hidden afterward. An error follows the same order.
                        mView.onRelevanceResult(t);
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.onLoginFailed(code, msg);
                        mView.hideLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // super.onSubscribe runs before the message is shown, and the message
                        // still appears before any result arrives.
                        mView.showLoading("认证中...");
                    }
                });
    }

    /**
     * The presenter field has to be set before this observer gets a result, because viewOf reads
     * presenter.mView and a null presenter throws there. Unlike verifyCode's observer, it never
     * shows or hides a loading message.
     */
    static class VerifyResultObserver extends V3Observer<PhoneAuthResultBean> {

        public LoginPhoneAuthPresenter presenter;

        @Override
        public void onSuccess(PhoneAuthResultBean t) {
            // Logs through AliAuthHelper before forwarding the result to the view.
            AliAuthHelper.logMessage("");

            ((IPhoneAuthView) LoginPhoneAuthPresenter.viewOf(presenter)).onRelevanceResult(t);
        }

        @Override
        public void onError(int code, String msg) {
            // After the base error handling, it logs and then reports the failure to the view
            // through onLoginFailed.
            super.onError(code, msg);
            AliAuthHelper.logMessage("");
            ((IPhoneAuthView) LoginPhoneAuthPresenter.viewOf(presenter)).onLoginFailed(code, msg);
        }
    }
}
