/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: forwards every signal to the
 * downstream observer and tells the scope when the subscription starts and ends. */
package com.rxjava.rxlife;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

final class LifeObserver<T> implements Observer<T>, SingleObserver<T>, MaybeObserver<T>,
        CompletableObserver, Disposable {

    private final Scope scope;
    private final Observer<? super T> observer;
    private final SingleObserver<? super T> singleObserver;
    private final MaybeObserver<? super T> maybeObserver;
    private final CompletableObserver completableObserver;
    private final AtomicBoolean ended = new AtomicBoolean();
    private volatile Disposable upstream;

    private LifeObserver(Scope scope, Observer<? super T> o, SingleObserver<? super T> s,
                         MaybeObserver<? super T> m, CompletableObserver c) {
        this.scope = scope;
        this.observer = o;
        this.singleObserver = s;
        this.maybeObserver = m;
        this.completableObserver = c;
    }

    static <T> LifeObserver<T> observer(Scope scope, Observer<? super T> o) {
        return new LifeObserver<>(scope, o, null, null, null);
    }

    static <T> LifeObserver<T> single(Scope scope, SingleObserver<? super T> o) {
        return new LifeObserver<>(scope, null, o, null, null);
    }

    static <T> LifeObserver<T> maybe(Scope scope, MaybeObserver<? super T> o) {
        return new LifeObserver<>(scope, null, null, o, null);
    }

    static LifeObserver<Object> completable(Scope scope, CompletableObserver o) {
        return new LifeObserver<>(scope, null, null, null, o);
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        try {
            scope.onScopeStart(this);
        } catch (Throwable t) {
            d.dispose();
            onError(t);
            return;
        }
        if (observer != null) observer.onSubscribe(this);
        else if (singleObserver != null) singleObserver.onSubscribe(this);
        else if (maybeObserver != null) maybeObserver.onSubscribe(this);
        else completableObserver.onSubscribe(this);
    }

    @Override
    public void onNext(T t) {
        if (isDisposed()) return;
        try {
            observer.onNext(t);
        } catch (Throwable e) {
            // A failing consumer ends its own subscription with the error, as RxJava's observers do,
            // and throws nothing into the source (a bus subject would stay stuck mid-emission).
            Exceptions.throwIfFatal(e);
            Disposable d = upstream;
            if (d != null) d.dispose();
            onError(e);
        }
    }

    @Override
    public void onSuccess(T t) {
        if (!end()) return;
        if (singleObserver != null) singleObserver.onSuccess(t);
        else maybeObserver.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (!end()) {
            RxJavaPlugins.onError(e);
            return;
        }
        if (observer != null) observer.onError(e);
        else if (singleObserver != null) singleObserver.onError(e);
        else if (maybeObserver != null) maybeObserver.onError(e);
        else completableObserver.onError(e);
    }

    @Override
    public void onComplete() {
        if (!end()) return;
        if (observer != null) observer.onComplete();
        else if (maybeObserver != null) maybeObserver.onComplete();
        else completableObserver.onComplete();
    }

    @Override
    public void dispose() {
        if (end()) {
            Disposable d = upstream;
            if (d != null) d.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return ended.get();
    }

    /** Marks the end once; returns false when it had ended already. */
    private boolean end() {
        if (!ended.compareAndSet(false, true)) return false;
        scope.onScopeEnd();
        return true;
    }
}
