/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: a Single bound to a scope;
 * the subscription ends when the scope ends it. */
package com.rxjava.rxlife;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class SingleLife<T> {

    private final Single<T> upstream;
    private final Scope scope;
    private final boolean onMain;

    SingleLife(Single<T> upstream, Scope scope, boolean onMain) {
        this.upstream = upstream;
        this.scope = scope;
        this.onMain = onMain;
    }

    public final Disposable subscribe(Consumer<? super T> onSuccess) {
        return subscribe(onSuccess, Functions.ON_ERROR_MISSING);
    }

    public final Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        ConsumerSingleObserver<T> observer = new ConsumerSingleObserver<>(onSuccess, onError);
        subscribe(observer);
        return observer;
    }

    public final void subscribe(SingleObserver<? super T> observer) {
        Single<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
        source.subscribe(LifeObserver.single(scope, observer));
    }
}
