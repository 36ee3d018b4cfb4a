package com.cq.lib.xok.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose callbacks all do nothing, so callers override only the ones they need.
 */
public class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
