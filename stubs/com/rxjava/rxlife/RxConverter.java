/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: the converter handed to
 * Observable.as / Flowable.as / Single.as that binds the stream to a scope. */
package com.rxjava.rxlife;

import io.reactivex.Flowable;
import io.reactivex.FlowableConverter;
import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.Single;
import io.reactivex.SingleConverter;

public final class RxConverter<T> implements ObservableConverter<T, ObservableLife<T>>,
        FlowableConverter<T, FlowableLife<T>>, SingleConverter<T, SingleLife<T>> {

    private final Scope scope;
    private final boolean onMain;

    RxConverter(Scope scope, boolean onMain) {
        this.scope = scope;
        this.onMain = onMain;
    }

    @Override
    public ObservableLife<T> apply(Observable<T> upstream) {
        return new ObservableLife<>(upstream, scope, onMain);
    }

    @Override
    public FlowableLife<T> apply(Flowable<T> upstream) {
        return new FlowableLife<>(upstream, scope, onMain);
    }

    @Override
    public SingleLife<T> apply(Single<T> upstream) {
        return new SingleLife<>(upstream, scope, onMain);
    }
}
