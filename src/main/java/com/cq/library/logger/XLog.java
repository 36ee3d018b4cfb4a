/*
 * Static facade over the Orhanobut Logger: the logging methods forward one message at a fixed
 * priority, optionally under a one-shot tag set through Logger.t, and the short forms only
 * delegate to the long ones. configure installs the adapters that output these messages: a
 * pretty-printed Logcat adapter filtered by the LogLevel, plus a disk adapter when the LogLevel
 * supplies a tag.
 */
package com.cq.library.logger;

import android.text.TextUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public final class XLog {
    static public void logDebug(String message) {
        Logger.d(message);
    }

    static public void logDebugTagged(String tag, String message) {
        Logger.t(tag).d(message);
    }

    static public void logDebugTaggedArgs(String tag, String message) {
        // The explicit empty array is what the varargs call in logDebugTagged passes too, so both
        // log the same way.
        Logger.t(tag).d(message, new Object[0]);
    }

    static public void logError(String message) {
        Logger.e(message);
    }

    static public void logInfo(String message) {
        Logger.i(message);
    }

    static public void logTagged(String tag, String message) {
        Logger.t(tag).i(message);
    }

    static public void logVerbose(String message) {
        Logger.v(message);
    }

    static public void logWtfTagged(String tag, String message) {
        Logger.t(tag).wtf(message);
    }

    static public void logErrorTagged(String tag, String message) {
        Logger.t(tag).e(message);
    }

    /* Short forms used by callers */
    static public void d(String tag, String message) {
        logDebugTagged(tag, message);
    }

    static public void debug(String tag, String message) {
        logDebugTagged(tag, message);
    }

    static public void i(String tag, String message) {
        logTagged(tag, message);
    }

    static public void e(String message) {
        logError(message);
    }

    static public void LiveTagged(String tag, String message) {
        logTagged(tag, message);
    }

    static public void configure(LogLevel logLevel) {
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .methodCount(logLevel.getMethodCount()).methodOffset(logLevel.getMethodOffset()).build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Only this Logcat adapter is filtered by LogLevel.isLoggable; the disk adapter
                // accepts every priority.
                return logLevel.isLoggable(priority, tag);
            }
        });
        String tag = logLevel.tag();
        // A null or empty tag, as the default LogLevel returns, skips disk logging.
        if (!TextUtils.isEmpty(tag)) {
            Logger.addLogAdapter(new DiskLogAdapter(CsvFormatStrategy.newBuilder().logStrategy(new DiskLogStrategy(tag)).build()));
        }
    }
}
