/*
 * Registers a listener with two @Subscribe methods on the bus named Direct and posts events of
 * several types. Only "a" and 7 are recorded: the String handler throws for "boom" before
 * recording it, a plain Object matches neither String nor Number, the unmarked method is never
 * called, and "b" arrives after unregister.
 */
package com.cq.lib.bus;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** @Subscribe handlers registered on the direct bus get the events their type accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onText(String text) {
            // Throwing here checks that one failing handler call does not stop later posts from
            // being delivered.
            if (text.equals("boom")) throw new IllegalStateException(text);
            got.add(text);
        }

        @Subscribe
        public void onNumber(Number number) {
            got.add(number);
        }

        public void notMarked(String text) {
            got.add("unmarked " + text);
        }
    }

    @Test
    public void deliversByTypeUntilUnregistered() {
        EventBus bus = EventBus.get("Direct");
        Listener listener = new Listener();
        bus.register(listener);

        bus.post("a");
        bus.post("boom");
        bus.post(7);
        bus.post(new Object());
        bus.unregister(listener);
        bus.post("b");

        assertEquals("[a, 7]", listener.got.toString());
    }
}
