/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: forwards every Flowable signal
 * downstream and tells the scope when the subscription starts and ends. */
package com.rxjava.rxlife;

import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

final class LifeSubscriber<T> implements FlowableSubscriber<T>, Subscription, Disposable {

    private final Scope scope;
    private final Subscriber<? super T> downstream;
    private final AtomicBoolean ended = new AtomicBoolean();
    private volatile Subscription upstream;

    LifeSubscriber(Scope scope, Subscriber<? super T> downstream) {
        this.scope = scope;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription s) {
        upstream = s;
        try {
            scope.onScopeStart(this);
        } catch (Throwable t) {
            s.cancel();
            onError(t);
            return;
        }
        downstream.onSubscribe(this);
    }

    @Override
    public void onNext(T t) {
        if (isDisposed()) return;
        downstream.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        if (!end()) {
            RxJavaPlugins.onError(t);
            return;
        }
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (end()) downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        dispose();
    }

    @Override
    public void dispose() {
        if (end()) {
            Subscription s = upstream;
            if (s != null) s.cancel();
        }
    }

    @Override
    public boolean isDisposed() {
        return ended.get();
    }

    private boolean end() {
        if (!ended.compareAndSet(false, true)) return false;
        scope.onScopeEnd();
        return true;
    }
}
