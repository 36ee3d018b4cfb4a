/*
 * Creates activities through Robolectric while ActivityManager records them through the test App,
 * then checks the tracked stack and finishAll. An activity created with a saved-state bundle
 * before anything was tracked is treated as a process restore: it is finished and
 * onProcessRestored runs once. An activity created with a bundle after tracking began stays open.
 * finishAll finishes every tracked activity, empties the list and leaves findActivity nothing to
 * return.
 */
package com.cq.lib.appcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The activity stack VLApplication tracks: current, lookup newest first, restored ones closed, finish all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ActivityManagerTest.App.class)
public class ActivityManagerTest {

    public static class App extends VLApplication {
        /**
         * Counts onProcessRestored calls so the test can check that the restore was seen exactly
         * once.
         */
        int restored;

        @Override public void exitApp() { }
        @Override public void relaunch() { }
        @Override public void onProcessRestored() { restored++; }
    }

    public static class First extends Activity { }

    public static class Second extends Activity { }

    @Test
    public void tracksTheStackAndFinishesAll() {
        ActivityManager.finishAll(); // other tests in this JVM leave their activities on the stack
        // Resetting the private static flag makes the next bundle-created activity look like the
        // first one in a fresh process, which is the case that triggers the restore path.
        ReflectionHelpers.setStaticField(ActivityManager.class, "hasTrackedActivity", false); // a new process
        // create with a non-null Bundle hands the activity a saved state, as a restored activity
        // would get.
        Activity restored = Robolectric.buildActivity(First.class).create(new Bundle()).get();
        Activity first = Robolectric.buildActivity(First.class).setup().get();
        Activity second = Robolectric.buildActivity(Second.class).setup().get();
        // a configuration change in the same process: the activity stays
        Activity recreated = Robolectric.buildActivity(Second.class).create(new Bundle()).get();
        // Runs work posted to the main thread during creation, so it has finished before the
        // checks.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        App app = (App) first.getApplication();
        assertEquals(1, app.restored);
        assertTrue(restored.isFinishing());
        assertFalse(recreated.isFinishing());
        // Three remain tracked, first, second and recreated; the finished restored activity is not
        // counted.
        assertEquals(3, ActivityManager.getActivities().size());
        assertSame(second, ActivityManager.getCurrentActivity());
        assertSame(first, ActivityManager.INSTANCE.findActivity(a -> a instanceof First));

        ActivityManager.finishAll();
        assertTrue(first.isFinishing() && second.isFinishing() && recreated.isFinishing());
        assertEquals(0, ActivityManager.getActivities().size());
        assertNull(ActivityManager.INSTANCE.findActivity(a -> true));
    }
}
