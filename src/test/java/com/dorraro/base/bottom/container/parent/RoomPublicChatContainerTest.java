/*
 * Checks that RoomPublicChatContainer reports its state through LiveBus. The observer is bound to
 * a hand-driven lifecycle owner that is resumed first. The panel starts expanded, and collapse
 * then expand must deliver false then true.
 */
package com.dorraro.base.bottom.container.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dorraro.base.LiveBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The room's public chat panel tells the room through LiveBus when it expands or collapses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPublicChatContainerTest {

    /**
     * Minimal lifecycle owner whose state the test moves by hand through its registry.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);
        public Lifecycle getLifecycle() { return registry; }
    }

    @Test
    public void expandAndCollapseArePostedToTheRoom() {
        Owner owner = new Owner();
        // Resumes the owner so an observer bound to its lifecycle is active before any value is
        // posted.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        List<Boolean> got = new ArrayList<>();
        LiveBus.INSTANCE.observeHorizontal(owner, v -> { got.add(v); return Unit.INSTANCE; });
        // Runs pending main-looper work so the observation is in place before the panel changes.
        ShadowLooper.idleMainLooper();

        RoomPublicChatContainer chat = new RoomPublicChatContainer(RuntimeEnvironment.getApplication(), null);
        assertTrue(chat.isExpanded());
        chat.collapse();
        assertFalse(chat.isExpanded());
        chat.expand();
        // The order shows that collapse posts false and expand posts true.
        assertEquals("[false, true]", got.toString());
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY); // its observer goes with it, not on into later tests
    }
}
