/*
 * Drives the developer tools screen through Robolectric in two tests. The first starts the screen
 * through its own static start helper, replays the recorded intent into a built activity, clicks
 * the debug button and checks that the web screen is launched with a fixed address in its "url"
 * extra. The second builds the screen at phone size, taps the toolbar's back and expects the
 * activity to be finishing.
 */
package com.galnotec.live.setting.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.web.WebActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Developer tools: the button (wired in the layout) opens the web-engine debug page; 返回 closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ToolsActivityTest {

    @Test
    public void opensTheWebDebugPage() {
        // Robolectric records the started intent instead of launching it. Starting through start()
        // therefore checks that the helper builds an intent the activity can actually be created
        // from.
        ToolsActivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class, started).setup().get();
        activity.findViewById(R.id.mDebugWebBtn).performClick();
        // Each read takes the next queued intent from the application shadow. The tools launch was
        // consumed above, so this read returns the launch caused by the click.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://debugtbs.qq.com", web.getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void showsItsBarAndGoesBack() throws Exception {
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        PhoneScreen.tapToolbarBack(activity, activity.findViewById(R.id.mDebugWebBtn), "tools");
        assertTrue(activity.isFinishing());
    }
}
