/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: a Flowable bound to a scope;
 * the subscription ends when the scope ends it. */
package com.rxjava.rxlife;

import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;

public class FlowableLife<T> {

    private final Flowable<T> upstream;
    private final Scope scope;
    private final boolean onMain;

    FlowableLife(Flowable<T> upstream, Scope scope, boolean onMain) {
        this.upstream = upstream;
        this.scope = scope;
        this.onMain = onMain;
    }

    public final Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError, Functions.EMPTY_ACTION);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                      Action onComplete) {
        LambdaSubscriber<T> subscriber = new LambdaSubscriber<>(onNext, onError, onComplete,
                FlowableInternalHelper.RequestMax.INSTANCE);
        subscribe(subscriber);
        return subscriber;
    }

    public final void subscribe(Subscriber<? super T> subscriber) {
        Flowable<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
        source.subscribe(new LifeSubscriber<>(scope, subscriber));
    }
}
