/*
 * Process-wide event stream: post pushes any object into one PublishSubject and observeType
 * returns only items of the given type. Subscribers see only events posted after they subscribe;
 * nothing is replayed.
 */
package com.cq.lib.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxEvent {

    public final Subject bus;

    private RxEvent() {
        // Serializing lets post be called from several threads while subscribers still receive
        // items one at a time.
        bus = PublishSubject.create().toSerialized();
    }

    public static void post(Object action) {
        Holder.getInstance().bus.onNext(action);
    }

    public static <T> Observable<T> observeType(Class<T> clazz) {
        return Holder.getInstance().bus.ofType(clazz);
    }

    public static final class Holder {
        public static final RxEvent instance = new RxEvent();

        public static RxEvent getInstance() {
            return instance;
        }
    }
}
