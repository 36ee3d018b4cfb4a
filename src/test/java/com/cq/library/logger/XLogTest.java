/*
 * Sends debug, error and tagged info messages through XLog after configuring a LogLevel that
 * admits INFO and above. It then inspects Robolectric's ShadowLog to see which messages reached
 * the console. clearLogAdapters runs first so that configure starts with no adapters left from
 * earlier setup.
 */
package com.cq.library.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Console logging filtered by the configured level, with per-call tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XLogTest {

    /**
     * Scans every captured line for one with the given priority whose message contains the text;
     * contains rather than equals allows for decoration added around the message.
     */
    private static boolean logged(int priority, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == priority && item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void logsOnlyWhatTheLevelAllows() {
        Logger.clearLogAdapters();
        XLog.configure(new LogLevel() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // DEBUG ranks below INFO in android.util.Log, so logDebug is filtered while ERROR
                // and INFO pass.
                return priority >= Log.INFO;
            }
        });
        XLog.logDebug("debug-line");
        XLog.logError("error-line");
        XLog.logTagged("Room", "info-line");

        assertFalse(logged(Log.DEBUG, "debug-line"));
        assertTrue(logged(Log.ERROR, "error-line"));
        assertTrue(logged(Log.INFO, "info-line"));
        boolean tagged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The tag only has to contain Room, so a tag with extra text around it still matches.
            tagged |= item.msg.contains("info-line") && item.tag.contains("Room");
        }
        assertTrue(tagged);
    }
}
