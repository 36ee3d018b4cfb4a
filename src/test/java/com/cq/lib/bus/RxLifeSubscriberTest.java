/*
 * Wires an ObserverAction pointing at Listener.onText into an RxLifeSubscriber bound to a
 * hand-driven lifecycle, then subscribes it to RxEvent's String stream. "a" and "b" arrive, "boom"
 * throws inside the handler yet later posts still get through, and the Integer is filtered out by
 * type. After ON_DESTROY the post of "c" is not recorded.
 */
package com.cq.lib.bus;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A @Subscribe method fed from RxEvent through ObserverAction and RxLifeSubscriber. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxLifeSubscriberTest {

    public static class Listener {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onText(String text) {
            if (text.equals("boom")) throw new IllegalStateException(text);
            got.add(text);
        }
    }

    /**
     * A minimal LifecycleOwner whose state the test sets by hand through its registry.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);
        public Lifecycle getLifecycle() { return registry; }
    }

    @Test
    public void handlerFailureKeepsTheSubscriptionAndDestroyEndsIt() throws Exception {
        Listener listener = new Listener();
        Owner owner = new Owner();
        // The owner starts resumed, so deliveries before ON_DESTROY are expected to go through.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ObserverAction action = new ObserverAction();
        action.target = listener;
        action.method = Listener.class.getMethod("onText", String.class);
        RxLifeSubscriber<String> subscriber = new RxLifeSubscriber<>();
        subscriber.action = action;
        subscriber.owner = owner;
        RxEvent.observeType(String.class).subscribe(subscriber);

        RxEvent.post("a");
        RxEvent.post("boom");
        RxEvent.post(1);
        RxEvent.post("b");
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        RxEvent.post("c");

        assertEquals("[a, b]", listener.got.toString());
    }
}
