/*
 * Checks the keyed bus helpers in RxBusExKt, which sit on top of RxEvent. Subscribers bound to a
 * lifecycle owner or a view receive only messages posted under their key, and stop receiving once
 * the owner is destroyed or the view is detached. Plain typed posts through RxEvent reach type
 * subscribers and do not reach keyed ones. The main looper is idled after subscribing, so any
 * setup the helpers post to the main thread has run before the first post.
 */
package com.cq.library.bus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.lib.bus.RxEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusExTest {

    /**
     * A minimal lifecycle owner whose state the test moves by hand through handleLifecycleEvent.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);
        public Lifecycle getLifecycle() { return registry; }
    }

    @Test
    public void keyedMessagesReachLifecycleSubscribersUntilDestroy() {
        Owner owner = new Owner();
        // Moving to RESUMED first gives the lifecycle-bound subscriptions an active owner.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        List<Object> got = new ArrayList<>();
        List<String> plain = new ArrayList<>();
        // a subscriber that fails ends its own subscription; the bus goes on for the others
        RxBusExKt.subscribeLifecycle(owner, "gift", v -> { throw new IllegalStateException("fails"); });
        RxBusExKt.subscribeLifecycle(owner, "gift", v -> { got.add(v); return Unit.INSTANCE; });
        Disposable d = RxEvent.observeType(String.class).subscribe(plain::add);
        ShadowLooper.idleMainLooper();

        RxBusExKt.post("gift", 5);
        // A different key, so the gift subscribers never see it.
        RxBusExKt.post("other", 6);
        // A message with no payload; the subscriber receives an object whose toString is
        // emptyMessage.
        RxBusExKt.postEmpty("gift");
        RxEvent.post("text");
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Posted after ON_DESTROY, so the list stays at two entries.
        RxBusExKt.post("gift", 7);

        // The throwing subscriber ending did not stop the other gift subscriber from receiving 5.
        assertEquals("[5, emptyMessage]", got.toString());
        // The keyed posts are not seen by the String type subscriber, and the plain String post is
        // not seen by the keyed ones.
        assertEquals("[text]", plain.toString());
        d.dispose();
    }

    @Test
    public void viewSubscriberEndsWhenTheViewIsDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view);
        activity.setContentView(root);
        List<Object> got = new ArrayList<>();
        RxBusExKt.subscribeView(view, "seat", v -> { got.add(v); return Unit.INSTANCE; });
        ShadowLooper.idleMainLooper();

        RxBusExKt.post("seat", 1);
        // Removing the view triggers its detach; the idle that follows lets any disposal posted to
        // the main thread run before the next post.
        root.removeView(view);
        ShadowLooper.idleMainLooper();
        RxBusExKt.post("seat", 2);

        assertEquals("[1]", got.toString());
    }
}
