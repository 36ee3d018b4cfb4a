/*
 * Exercises the ViewExtraExtKt helpers with two activities and the application. A value put
 * through one activity can be read back through a child view's context but not through the other
 * activity. getOrPutExtra runs its factory only when the key is absent, and removeExtra drops one
 * key, or every key when given null. Through the application context nothing is stored.
 */
package com.cq.lib.appcompat.ext.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** Keyed objects shared by the views of one activity (stored on its decor view). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewExtraExtTest {

    @Test
    public void extrasBelongToOneActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        View child = new View(first);
        first.setContentView(child);

        ViewExtraExtKt.putExtra(first, "room", "r1");
        assertEquals("r1", ViewExtraExtKt.getExtra(child.getContext(), "room"));
        assertNull(ViewExtraExtKt.getExtra(second, "room"));

        AtomicInteger built = new AtomicInteger();
        ViewExtraExtKt.getOrPutExtra(second, "list", () -> "built" + built.incrementAndGet());
        // The second factory would produce built2, so getting built1 shows the stored value was
        // returned and this factory never ran.
        assertEquals("built1", ViewExtraExtKt.getOrPutExtra(second, "list", () -> "built" + built.incrementAndGet()));

        ViewExtraExtKt.putExtra(first, "other", 2);
        ViewExtraExtKt.removeExtra(first, "room");
        assertNull(ViewExtraExtKt.getExtra(first, "room"));
        assertEquals(2, ViewExtraExtKt.getExtra(first, "other"));
        // A null key clears every extra of the activity, so the remaining "other" entry is gone
        // too.
        ViewExtraExtKt.removeExtra(first, null);
        assertNull(ViewExtraExtKt.getExtra(first, "other"));

        // no activity behind the context: nothing is kept
        ViewExtraExtKt.putExtra(RuntimeEnvironment.getApplication(), "room", "r2");
        assertNull(ViewExtraExtKt.getExtra(RuntimeEnvironment.getApplication(), "room"));
    }
}
