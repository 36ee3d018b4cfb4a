/*
 * Runs the phone-auth network calls for the holder and reports each outcome to the attached
 * IPhoneAuthView. Every chain goes through RxLife.asOnMain(this), so callbacks arrive on the main
 * thread and are tied to this presenter's lifetime. sendVerifyCode ends in onVCodeSent or
 * onVCodeFailed. verifyCode ends in onRelevanceResult or onLoginFailed, and the view then calls
 * bindAccount or loginWithToken. Each of those last two calls finishWithResult on success. The
 * calls from verifyCode onward show a loading message on subscribe and hide it on both success and
 * error.
 */
package com.galnotec.maccount.auth.phone.auth;

import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.business.loginbasic.relation.beans.PhoneAuthResultBean;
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

public class AuthPhoneAuthPresenter extends V3Presenter<IPhoneAuthView> {

    public AuthPhoneAuthPresenter(IPhoneAuthView authView) {
        // Attaching here sets mView, which every observer below dereferences, so the presenter is
        // usable as soon as it is built.
        onAttach(authView);
    }

    public void sendVerifyCode(String countryCode, String phoneNum) {
        RelationAccountModel.requestMobileAuthCode(countryCode, phoneNum)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<Integer>() {
                    @Override
                    public void onSuccess(Integer t) {
                        // The Integer from requestMobileAuthCode is handed on unchanged.
                        mView.onVCodeSent(t);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // super.onError runs the base V3Observer error handling before the view is
                        // told, and this applies to every onError in this class.
                        super.onError(code, msg);
                        mView.onVCodeFailed(code, msg);
                    }
                });
    }

    public void verifyCode(String countryCode, final String phoneNum, String vCode) {
        RelationAccountModel.verifyMobileAuth(countryCode, phoneNum, vCode)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<PhoneAuthResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The message appears when the subscription is made, before any result can
                        // arrive.
                        mView.showLoading("认证中...");
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(PhoneAuthResultBean t) {
                        // The loading message is hidden before the result is passed on, so it is
                        // gone whichever branch the view takes next.
                        mView.hideLoading();
                        mView
                                .onRelevanceResult(t);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.hideLoading();
                        // Verification errors go to onLoginFailed, not onVCodeFailed, so the
                        // holder's code-553037 handling applies to both paths.
                        mView
                                .onLoginFailed(code, msg);
                    }
                });
    }

    public void loginWithToken(LoginTokenBean loginTokenBean) {
        // On error only the loading message is hidden, so the user stays on the screen and can
        // retry.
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

    /**
     * 绑定登陆后的用户和账号
     */
    public void bindAccount(final LoginTokenBean loginTokenBean) {
        // fromCallable reads the current user token on the io scheduler. flatMap passes it as
        // userToken into the relation request, and the result is delivered on the main thread. A
        // failure reading the token also ends in onError.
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
                        // The success toast is shown before the screen finishes.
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

    /**
     * Maps the login token's token and loginId, then the current user's token, into
     * addRelationWithLoginId in that order.
     */
    public static ObservableSource<NoResult> buildBindObservable(LoginTokenBean loginToken, String userToken) {
        return RelationAccountModel.addRelationWithLoginId(
                loginToken.getToken(),
                loginToken.getLoginId(),
                userToken
        );
    }
}
