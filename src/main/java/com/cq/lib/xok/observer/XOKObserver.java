/*
 * Base observer for both Observable and Single streams: items go to the subclass's onSuccess, and
 * errors are logged and routed by their type.
 */
package com.cq.lib.xok.observer;

import android.util.Log;

import com.cq.library.http.okx.api.XiuExceptions;
import com.rensano.base.errorprocess.ErrorUtils;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract  class XOKObserver<T> implements Observer<T>, SingleObserver<T> {
    private static final String TAG = "XiuObserver";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
        // A subclass can return true from onErrorEvent to stop the global dispatch; the default
        // returns false, so ErrorUtils.dispatchError runs after onError(int, String).
        if (e instanceof XiuExceptions){
            int errorCode = ((XiuExceptions) e).getErrorCode();
            String errorMessage = e.getMessage();
            String url = ((XiuExceptions) e).getUrl();
            if (!onErrorEvent(errorCode, errorMessage)) {
                ErrorUtils.dispatchError(errorCode, errorMessage, url);
            }
        } else {
            // Other throwables use Integer.MAX_VALUE as the code and never reach ErrorUtils; the
            // return value is ignored.
            onErrorEvent(Integer.MAX_VALUE, e.getMessage());
        }
    }

    public boolean onErrorEvent(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage);
        return false;
    }

    @Override
    public void onNext(T t) {
        // Stream items reuse SingleObserver's onSuccess, which subclasses implement.
        onSuccess(t);
    }

    @Override
    public void onComplete() {

    }

    public void onError(int errorCode, String errorMessage) {
        Log.d(TAG, "errorCode:" + errorCode + ",message:" + errorMessage);
    }
}
