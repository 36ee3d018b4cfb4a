/*
 * Sets up a plain Activity and checks that 392dp equals the screen's shorter side within half a
 * pixel, in the activity's resources and in the application's. It also checks that densityDpi is
 * 160 times density and that scaledDensity equals density, so sp and dp values convert to the same
 * pixels.
 */
package com.cq.lib.appcompat.dpi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The fixed design width: in the app and every screen it opens, 392dp spans the screen's short side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppDpiExTest {

    @Test
    public void theShortSideIs392dpInTheAppAndItsScreens() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        DisplayMetrics screen = c.get().getResources().getDisplayMetrics();
        int shortSide = Math.min(screen.widthPixels, screen.heightPixels);
        assertEquals(shortSide, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 392, screen), 0.5f);
        // Example: a density of 2.75 must come with a densityDpi of 440, since 160 dpi is the
        // platform's baseline for density 1.
        assertEquals((int) (160 * screen.density), screen.densityDpi);
        assertEquals(screen.density, screen.scaledDensity, 0f);

        DisplayMetrics app = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(shortSide, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 392, app), 0.5f);
        c.destroy();
    }
}
