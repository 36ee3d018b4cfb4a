/*
 * Drives the verify-old-mobile screen through BindMobileModel and an IModifyMobileView.
 * checkValidTime asks how long the previously sent code stays valid, then either resumes a
 * countdown or offers to get a new code. verifyCode submits the entered code and reports success
 * with no payload. Both subscriptions are observed on the main thread through RxLife and scoped to
 * this presenter.
 */
package com.galnotec.live.user.bindmobile.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.utils.StringExKt;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.user.bindmobile.model.BindMobileModel;
import com.galnotec.live.user.bindmobile.view.IModifyMobileView;
import com.rensano.android.activity.R;

/**
 * @ function: 验证手机
 */

public class ModifyMobilePresenter extends V3Presenter<IModifyMobileView> {

    public BindMobileModel model;

    public ModifyMobilePresenter(IModifyMobileView iModifyMobileView) {
        // The view is attached first, so mView is set before either request can call back.
        onAttach(iModifyMobileView);
        model = new BindMobileModel();
    }

    public void checkValidTime() {
        // The get-code control is disabled before the query; each outcome below then either starts
        // the countdown or calls onCodeTimeout.
        mView.setGetCodeEnabled(false);
        ((ObservableLife) model.fetchValidTime()
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Integer>() {
                    @Override
                    public void onSuccess(Integer i) {
                        // Any non-zero value goes to startCountdown, including a negative one;
                        // only 0 leads to onCodeTimeout. BindMobileNumberPresenter tests for a
                        // value above 0 instead.
                        if (i != 0) {
                            mView.startCountdown(i);
                        } else {
                            mView.onCodeTimeout(R.string.mobile_reget);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.onCodeTimeout(R.string.mobile_reget);
                        mView.showError(code, msg);
                    }
                });
    }

    public void verifyCode(String checkCode) {
        // A null or blank code shows a toast and returns without sending a request.
        if (StringExKt.isNullOrBlank(checkCode)) {
            ToastUtils.showResource(R.string.mobile_checkcode_null);
            return;
        }

        ((ObservableLife) model.verifyCode(checkCode)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.showError(code, msg);
                    }

                    @Override
                    public void onSuccess(NoResult noResult) {
                        // The NoResult value holds nothing to read; reaching this callback is
                        // itself the success signal.
                        mView.onModifySuccess();
                    }
                });
    }
}
