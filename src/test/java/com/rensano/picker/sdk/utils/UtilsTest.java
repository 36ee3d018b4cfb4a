/*
 * Runs under Robolectric on SDK 35 and checks two static helpers in one test: applying the
 * immersive status bar must set the light-status-bar appearance flag, and durations given in
 * milliseconds must format as minutes and seconds.
 */
package com.rensano.picker.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.WindowInsetsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picker's status bar and duration helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class UtilsTest {

    @Test
    public void makesTheStatusBarLightAndFormatsDurations() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.applyImmersiveStatusBar(activity);
        int appearance = activity.getWindow().getInsetsController().getSystemBarsAppearance();
        // Masking keeps only the light-status-bar bit, so other appearance flags the helper sets
        // don't change the result.
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, appearance & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);

        assertEquals("02:05", Utils.formatDuration(125000));
        // 3725000 ms is 3725 s, which is 62 min 5 s, so minutes are not wrapped into hours.
        assertEquals("62:05", Utils.formatDuration(3725000));
        // Zero gives an empty string, not "00:00".
        assertEquals("", Utils.formatDuration(0));
    }
}
