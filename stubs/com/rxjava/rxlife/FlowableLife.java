/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: a Flowable bound to a scope;
 * the subscription ends when the scope ends it. */
package com.rxjava.rxlife;

import org.reactivestreams.Subscriber;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;

public class FlowableLife<T> {

    /**
     * The main thread for the OnMain forms: items that come on it are handed on at once (as
     * MainThread.run does), items from other threads (the room socket's) are posted there, in order.
     */
    private static final Scheduler MAIN = new Scheduler() {
        @Override
        public Worker createWorker() {
            Worker posted = AndroidSchedulers.mainThread().createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    // Unlike the AndroidSchedulers.mainThread() worker, which posts every task to
                    // the main looper's handler, this worker runs an undelayed task at once when
                    // it is scheduled on the main thread. Only items from other threads, or with a
                    // delay, are posted, and they keep their order there.
                    if (delay <= 0 && Looper.myLooper() == Looper.getMainLooper() && !posted.isDisposed()) {
                        run.run();
                        return Disposables.disposed();
                    }
                    return posted.schedule(run, delay, unit);
                }

                @Override
                public void dispose() {
                    posted.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return posted.isDisposed();
                }
            };
        }
    };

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
        Flowable<T> source = onMain ? upstream.observeOn(MAIN) : upstream;
        source.subscribe(new LifeSubscriber<>(scope, subscriber));
    }
}
