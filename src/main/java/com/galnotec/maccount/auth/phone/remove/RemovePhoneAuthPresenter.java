/*
 * Performs the two network calls behind the number-change screen and reports their results to the
 * attached view. queryRelationState asks for a change code and passes the returned integer to
 * onVCodeSent, while bindPhone verifies the entered code. Both subscriptions are tied to this
 * presenter's lifecycle and delivered on the main thread through RxLife. The view is attached in
 * the constructor, so mView is set before either call can run.
 */
package com.galnotec.maccount.auth.phone.remove;

import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.RxLife;
import com.galnotec.maccount.auth.phone.IPhoneAuthView;

import io.reactivex.disposables.Disposable;

public class RemovePhoneAuthPresenter extends V3Presenter<IPhoneAuthView> {

    public RemovePhoneAuthPresenter(IPhoneAuthView iView) {
        onAttach(iView);
    }

    public void bindPhone(String vcode, String accountToken, String accountId) {
        RelationAccountModel.verifyMobileChange(accountToken, vcode, accountId).as(RxLife.asOnMain(this)).subscribe(new V3Observer<NoResult>() {
            @Override
            public void onSuccess(NoResult result) {
                mView.hideLoading();
                ToastUtils.showIgnoringTokenError("关联成功");
                mView.finishWithResult();
            }

            @Override
            public void onError(int code, String msg) {
                // The base handler runs first, then loading is hidden and the code is forwarded to
                // the view's onLoginFailed, where the holder checks for 553036.
                super.onError(code, msg);
                mView.hideLoading();
                mView.onLoginFailed(code, msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog appears at subscription, before the request goes out, and
                // both result paths hide it again.
                mView.showLoading("正在关联...");
                super.onSubscribe(d);
            }
        });
    }

    public void queryRelationState(String accountToken, String accountId) {
        RelationAccountModel.requestMobileChangeCode(accountToken, accountId).as(RxLife.asOnMain(this)).subscribe(new V3Observer<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                mView.onVCodeSent(result);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.onVCodeFailed(code, msg);
            }
        });
    }
}
