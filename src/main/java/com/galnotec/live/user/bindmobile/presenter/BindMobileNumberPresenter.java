/*
 * Drives the bind-mobile screen: it checks the input, calls BindMobileModel, and reports each
 * outcome to the attached IBindMobileView. Each request is observed on the main thread through
 * RxLife and scoped to this presenter. Requesting a code disables the get-code control first and
 * then either starts a countdown or calls onCodeTimeout. Binding reads mobileNum, limit and count
 * from the response string and hands them to the view.
 */
package com.galnotec.live.user.bindmobile.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.user.bindmobile.model.BindMobileModel;
import com.galnotec.live.user.bindmobile.view.IBindMobileView;
import com.rensano.android.activity.R;

/**
 * @ function: 绑定手机号presenter
 */

public class BindMobileNumberPresenter extends V3Presenter<IBindMobileView> {

    public BindMobileModel model;

    public BindMobileNumberPresenter(IBindMobileView iBindMobileView) {
        // The view is attached before anything else, so mView is set before any callback can use
        // it.
        onAttach(iBindMobileView);
        model = new BindMobileModel();
    }

    public void bindMobile(String mobile, String areaCode, String checkCode) {
        // The mobile number is checked before the code, so at most one toast appears and no
        // request is sent. The area code is passed on without any check.
        if (StringExKt.isNullOrBlank(mobile)) {
            ToastUtils.showResource(R.string.mobile_hint_mobile_null);
            return;
        }

        if (StringExKt.isNullOrBlank(checkCode)) {
            ToastUtils.showResource(R.string.mobile_checkcode_null);
            return;
        }

        ((ObservableLife) model.bindMobile(mobile, areaCode, checkCode)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<String>() {
                    // The base handler runs first, then the view receives the same code and
                    // message.
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.showError(code, msg);
                    }

                    @Override
                    public void onSuccess(String s) {
                        String mobileNum = JsonUtils.getString(s, "mobileNum");
                        // limit and count are passed on unchanged as the binding limit and the
                        // remaining count.
                        int bindMobileLimit = JsonUtils.getInt(s, "limit");
                        int remainCount = JsonUtils.getInt(s, "count");
                        mView.onBindSuccess(mobileNum, bindMobileLimit, remainCount);
                    }
                });
    }

    public void requestVerifyCode(String mobileNum, String areaCode) {
        if (StringExKt.isNullOrBlank(mobileNum)) {
            ToastUtils.showResource(R.string.mobile_hint_mobile_null);
            return;
        }

        // Disabled before the request is sent. Every callback path below then either starts the
        // countdown or calls onCodeTimeout.
        mView.disableGetCode();

        ((ObservableLife) model.requestVerifyCode(mobileNum, areaCode)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Integer>() {

                    @Override
                    public void onSuccess(Integer validTime) {
                        // A positive value such as 60 starts a 60-unit countdown. Zero or a
                        // negative value is treated as an expired code.
                        if (validTime > 0) {
                            // 验证码已下发,按有效期倒计时
                            mView.startCountdown(validTime);
                        } else {
                            mView.onCodeTimeout(R.string.mobile_reget);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure, onCodeTimeout is called before showError, so the re-get text
                        // is set before the error is shown.
                        mView.onCodeTimeout(R.string.mobile_reget);
                        mView.showError(code, msg);
                    }
                });
    }
}
