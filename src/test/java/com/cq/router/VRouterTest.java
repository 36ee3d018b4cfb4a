/*
 * Exercises how the VRouter singleton handles links under Robolectric. A JHSS link with host MHT
 * starts the activity named by its path, and each decoded query value becomes a string extra. A
 * link with another scheme or host starts nothing, and so does one stopped by an interceptor. Each
 * test builds a plain Activity and reads the intents it started through that activity's shadow,
 * and the router is reset before every test.
 */
package com.cq.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VRouterTest {

    @Before
    public void freshRouter() {
        // Clearing the static singleton makes getInstance build a new router, so a URL or
        // interceptor set in one test cannot reach the next.
        VRouter.instance = null;
    }

    @Test
    public void linkStartsTheNamedActivityWithItsQuery() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected extra "a&b=c" shows the query is split on & and = before its values are
        // decoded.
        VRouter.getInstance().withUrl("JHSS://MHT/com.example.Target?roomId=12&name=a%26b%3Dc").start(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.Target", intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("roomId"));
        assertEquals("a&b=c", intent.getStringExtra("name"));
    }

    @Test
    public void foreignLinksAndInterceptedRoutesStartNothing() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> seen = new ArrayList<>();
        // Returning true stops the route: nothing starts, and the interceptor has seen the class
        // name and the bundle built from the query.
        IInterceptor stopAll = (context, className, bundle, intent) -> {
            seen.add(className + " " + bundle.getString("id"));
            return true;
        };

        // The path "Room" reaches the interceptor as the class name just as written, with id 3 in
        // the bundle.
        VRouter.getInstance().withUrl("JHSS://MHT/Room?id=3").withInterceptor(stopAll).start(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[Room 3]", seen.toString());

        // The scheme differs here and the host differs on the next line; neither one starts an
        // activity.
        VRouter.getInstance().withUrl("https://MHT/com.example.Target?id=4").start(app);
        VRouter.getInstance().withUrl("JHSS://OTHER/com.example.Target?id=4").start(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Catches LinkRouter.start returning before reset() on a refused link: its interceptor stays. */
    @Test
    public void aRefusedLinkDoesNotLeaveItsInterceptorBehind() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> seen = new ArrayList<>();
        VRouter.getInstance().withUrl("https://MHT/Room?id=4")
                .withInterceptor((context, className, bundle, intent) -> seen.add(className)).start(app);
        VRouter.getInstance().withUrl("JHSS://MHT/com.example.Target?id=5").start(app);

        assertEquals("[]", seen.toString());
        assertEquals("5", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }
}
