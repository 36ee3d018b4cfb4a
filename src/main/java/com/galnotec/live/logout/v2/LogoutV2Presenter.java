/*
 * Wraps each LogoutV2Model request for the activity. Every method subscribes through RxLife on the
 * main thread, scoped to this presenter, and passes results to plain callbacks through
 * CallbackObserver. Success values reach OnSuccess as Object, and callers cast them to the type
 * they expect. Five of the eight request methods pass no error callback, so their failures never
 * reach the activity.
 */
package com.galnotec.live.logout.v2;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.logout.v2.model.LogoutPhoneBean;
import com.galnotec.live.logout.v2.model.LogoutV2Model;

public class LogoutV2Presenter extends V3Presenter<ILogoutV2View> {
    public LogoutV2Presenter(ILogoutV2View boundView) {
        // Attaching in the constructor makes the presenter usable as soon as the activity's field
        // initializer runs.
        onAttach(boundView);
    }

    public void confirmLogout(OnSuccess onSuccess) {
        LogoutV2Model.requestCancelAuth().as(RxLife.asOnMain(this))
                .subscribe( new CallbackObserver<>(onSuccess, null));
    }

    public void applyLogout(String cipher, OnSuccess onSuccess) {
        LogoutV2Model.cancelByUuid(cipher).as(RxLife.asOnMain(this))
                .subscribe(new CallbackObserver(onSuccess, null));
    }

    public void abandonLogout(OnSuccess onSuccess) {
        LogoutV2Model.abandonLogout().as(RxLife.asOnMain(this))
                .subscribe( new CallbackObserver<>(onSuccess, null));
    }

    public void verifyCaptchaLogout(String code, String cipher, OnSuccess onSuccess) {
        LogoutV2Model.checkVerifyCode(code, cipher).as(RxLife.asOnMain(this))
                .subscribe( new CallbackObserver<>(onSuccess, null));
    }

    public void submitPhoneCode(String phone, OnSuccess onSuccess) {
        // Uses the one-argument checkVerifyCode, while verifyCaptchaLogout uses the overload that
        // also takes a cipher.
        LogoutV2Model.checkVerifyCode(phone).as(RxLife.asOnMain(this))
                .subscribe(new CallbackObserver<>(onSuccess, null));
    }

    public void requestSmsCode(OnSuccess onSuccess, OnError onError) {
        LogoutV2Model.fetchCancelTime().as(RxLife.asOnMain(this))
                .subscribe( new CallbackObserver<>(onSuccess, onError));
    }

    public void fetchPhoneBean(OnSuccess onSuccess, OnError onError) {
        LogoutV2Model.fetchPhoneBean().as(RxLife.asOnMain(this))
                .subscribe(new CallbackObserver<LogoutPhoneBean>(onSuccess, onError) {
                    @Override
                    public boolean onErrorEvent(int code, String msg) {
                        super.onErrorEvent(code, msg);
                        return code == 553015;
                    }
                });
    }

    public void fetchLogoutStatus(OnSuccess onSuccess, OnError onError) {
        LogoutV2Model.fetchStateAndNotify().as(RxLife.asOnMain(this))
                .subscribe( new CallbackObserver<>(onSuccess, onError));
    }

    /**
     * T is not used by accept, so data arrives as Object and each caller casts it, for example
     * fetchLogoutStatus results to LogoutStateBean.
     */
    public interface OnSuccess<T> {
        void accept(Object data);
    }

    public interface OnError {
        void onFailure(int errorCode, String errorMsg);
    }

    public static class CallbackObserver<T> extends V3Observer<T> {
        public final OnSuccess successCallback;
        public final OnError errorCallback;

        public CallbackObserver(OnSuccess successCallback, OnError errorCallback) {
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

        @Override
        public void onSuccess(T data) {
            // A null callback makes that outcome silent at this level; this holds for both success
            // and failure.
            if (successCallback != null) {
                successCallback.accept(data);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (errorCallback != null) {
                errorCallback.onFailure(errorCode, errorMsg);
            }
        }
    }
}
