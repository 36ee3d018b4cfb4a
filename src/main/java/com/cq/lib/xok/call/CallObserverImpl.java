package com.cq.lib.xok.call;

import com.cq.lib.xok.observer.XOKObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Observer whose result and error handling are set as actions. The error action receives every
 * error; errors whose code is in {@link #getCodes()} count as handled and skip the global
 * dispatch, the others are dispatched by {@link XOKObserver}.
 */
public class CallObserverImpl<T> extends XOKObserver<T> {

    private Function1<? super T, Unit> successAction;
    private Function2<? super Integer, ? super String, Unit> errorAction;
    private Codes codes = Codes.empty;

    public Function1<? super T, Unit> getSuccessAction() {
        return successAction;
    }

    public void setSuccessAction(Function1<? super T, Unit> successAction) {
        this.successAction = successAction;
    }

    public Function2<? super Integer, ? super String, Unit> getErrorAction() {
        return errorAction;
    }

    public void setErrorAction(Function2<? super Integer, ? super String, Unit> errorAction) {
        this.errorAction = errorAction;
    }

    public Codes getCodes() {
        return codes;
    }

    public void setCodes(Codes codes) {
        this.codes = codes == null ? Codes.empty : codes;
    }

    public void setCodesAndErrorAction(Codes codes, Function2<? super Integer, ? super String, Unit> errorAction) {
        setCodes(codes);
        this.errorAction = errorAction;
    }

    /** Same as {@link #setSuccessAction}, returning this observer for chaining. */
    public CallObserverImpl<T> onSuccess(Function1<? super T, Unit> successAction) {
        setSuccessAction(successAction);
        return this;
    }

    /** Same as {@link #setErrorAction}, returning this observer for chaining. */
    public CallObserverImpl<T> onError(Function2<? super Integer, ? super String, Unit> errorAction) {
        setErrorAction(errorAction);
        return this;
    }

    /** Same as {@link #setCodesAndErrorAction}, returning this observer for chaining. */
    public CallObserverImpl<T> onError(Codes codes, Function2<? super Integer, ? super String, Unit> errorAction) {
        setCodesAndErrorAction(codes, errorAction);
        return this;
    }

    @Override
    public void onSuccess(T t) {
        if (successAction != null) {
            successAction.invoke(t);
        }
    }

    @Override
    public boolean onErrorEvent(int errorCode, String errorMessage) {
        super.onErrorEvent(errorCode, errorMessage);
        if (errorAction != null) {
            errorAction.invoke(errorCode, errorMessage);
        }
        return codes.contains(errorCode);
    }
}
