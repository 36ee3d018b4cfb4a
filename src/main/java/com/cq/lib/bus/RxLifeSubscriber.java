/*
 * Observer that passes each item to an ObserverAction and disposes its subscription when the given
 * LifecycleOwner is destroyed. action and owner must be set before subscribing; with a null owner
 * the subscription is never disposed automatically.
 */
package com.cq.lib.bus;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;

class RxLifeSubscriber<T> implements Observer<T>, LifecycleEventObserver {

    public ObserverAction action;

    public Disposable disposable;

    public LifecycleOwner owner;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onNext(T t) {
        try {
            action.dispatch(t);
        } catch (Throwable e) {
            // Fatal JVM errors are rethrown; other failures from the handler are printed through
            // onError and the subscription stays active.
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
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_DESTROY)) {
            // Disposing first ends delivery before the observer detaches from the lifecycle.
            disposable.dispose();
            source.getLifecycle().removeObserver(this);
            Log.d("TAG", "开始断蓝");
        }
    }
}
