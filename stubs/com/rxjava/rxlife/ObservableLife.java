/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: an Observable bound to a
 * scope; the subscription ends when the scope ends it. */
package com.rxjava.rxlife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final Scope scope;
    private final boolean onMain;

    ObservableLife(Observable<T> upstream, Scope scope, boolean onMain) {
        this.upstream = upstream;
        this.scope = scope;
        this.onMain = onMain;
    }

    public final Disposable subscribe() {
        return subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public final Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError, Functions.EMPTY_ACTION);
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                      Action onComplete) {
        LambdaObserver<T> observer = new LambdaObserver<>(onNext, onError, onComplete, Functions.emptyConsumer());
        subscribe(observer);
        return observer;
    }

    public final void subscribe(Observer<? super T> observer) {
        Observable<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
        source.subscribe(LifeObserver.observer(scope, observer));
    }
}
