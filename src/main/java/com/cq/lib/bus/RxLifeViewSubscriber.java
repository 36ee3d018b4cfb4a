/*
 * Observer that passes each item to an ObserverAction and disposes when its view is detached from
 * the window. The view is held weakly; if it has already been collected at subscribe time, no
 * listener is added and nothing disposes the subscription automatically.
 */
package com.cq.lib.bus;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;

import java.lang.ref.WeakReference;

public class RxLifeViewSubscriber<T> implements Observer<T>, View.OnAttachStateChangeListener {
    public ObserverAction action;
    public Disposable disposable;
    public WeakReference viewRef;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        View view = (View) viewRef.get();

        if (view != null) {
            view.addOnAttachStateChangeListener(this);
        }
    }

    @Override
    public void onNext(T t) {
        try {
            action.dispatch(t);
        } catch (Throwable e) {

            Exceptions.throwIfFatal(e);
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Disposes on the first detach, so re-attaching the view does not resume delivery.
        disposable.dispose();
        v.removeOnAttachStateChangeListener(this);
    }

}
