/*
 * Drives the app's crash handler directly, under an application that records relaunch and exit
 * calls instead of performing them. A first crash both relaunches and ends the process. Once the
 * stored count in the "Crash" preferences is set to 2, the next crash only ends the process, and
 * the count stored afterwards is 3.
 */
package com.galnotec.live.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Crash handling: crashes are counted per version; below three the splash is relaunched, then the process ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WboVLExceptionHandlerTest.CrashApp.class)
public class WboVLExceptionHandlerTest {

    /** Records the relaunch and the process end (relaunch, exitApp) instead of doing them. */
    public static class CrashApp extends TestApp {
        /**
         * Holds the calls in the order the handler made them, so the assertions compare plain list
         * strings.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void relaunch() {
            calls.add("relaunch");
        }

        @Override
        public void exitApp() {
            calls.add("end");
        }
    }

    @Test
    public void relaunchesBelowThreeCrashesThenOnlyEnds() {
        CrashApp app = (CrashApp) RuntimeEnvironment.getApplication();
        WboApplication.WboVLExceptionHandler handler = new WboApplication.WboVLExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("first"));
        assertEquals("[relaunch, end]", app.calls.toString());

        app.calls.clear();
        // Presets the count so that the next crash is the third; commit writes synchronously, so
        // the handler reads 2.
        app.getSharedPreferences("Crash", Context.MODE_PRIVATE).edit().putInt(handler.crashCountKey, 2).commit();
        new WboApplication.WboVLExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("third"));
        assertEquals("[end]", app.calls.toString());
        assertEquals(3, app.getSharedPreferences("Crash", Context.MODE_PRIVATE).getInt(handler.crashCountKey, 0));
    }
}
