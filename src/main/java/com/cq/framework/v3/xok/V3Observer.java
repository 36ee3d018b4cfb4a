/*
 * Base RxJava callback usable as both an Observer and a SingleObserver: each onNext value is
 * routed to onSuccess, which subclasses implement, and every error passes through one final
 * handling path.
 */
package com.cq.framework.v3.xok;

import android.util.Log;

import com.cq.library.http.okx.api.XiuExceptions;
import com.cq.library.logger.XLog;
import com.rensano.base.errorprocess.ErrorUtils;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class V3Observer<T> implements Observer<T>, SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Logs the stack trace; for XiuExceptions it calls onErrorEvent and, unless that returns true,
     * dispatches the code, message and request url through ErrorUtils; other throwables reach
     * onErrorEvent with code Integer.MAX_VALUE and are never dispatched.
     */
    @Override
    public final void onError(Throwable throwable) {
        XLog.logDebugTagged("XiuObserver", Log.getStackTraceString(throwable));

        if (throwable instanceof XiuExceptions) {
            XiuExceptions exceptions = (XiuExceptions) throwable;
            final int errorCode = exceptions.getErrorCode();
            String message = exceptions.getMessage();
            if (!onErrorEvent(errorCode, (exceptions.getMessage()))) {
                ErrorUtils.dispatchError(errorCode, message, exceptions.getUrl());
            }
        } else {
            onErrorEvent(Integer.MAX_VALUE, throwable.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {

    }

    public void onError(int code, String message) {

    }

    /**
     * The default forwards to onError(code, message) and returns false, so XiuExceptions still get
     * dispatched; returning true marks an error handled.
     */
    public boolean onErrorEvent(int code, String message) {
        onError(code, message);
        return false;
    }
}
