/*
 * Handler in the shape RxJava's retryWhen takes; it allows a fixed number of retries, each started
 * one second after the failure.
 */
package com.cq.lib.xok.functions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryCount implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * Shared by every subscription that uses this instance, and decremented once per retry.
     */
    public int remaining;

    public RetryCount(int time) {
        remaining = time;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> attempts) throws Exception {
        return attempts.flatMap(this::retry);
    }

    public final ObservableSource<?> retry(Throwable e) {
        // With time 2, the first two errors each wait one second before resubscribing, and the
        // third error is passed downstream.
        if (remaining <= 0) return Observable.error(e);
        remaining -= 1;
        return Observable.timer(1, TimeUnit.SECONDS);
    }
}
