package com.cq.library.logger;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.LoggerUtils;
import com.orhanobut.logger.PrettyFormatStrategy;

public final class XLog {
    static public void logDebug(String message) {
        Logger.d(message);
    }

    static public void logDebugTagged(String tag, String message) {
        Logger.e(tag).d(message);
    }

    static public void logDebugTaggedArgs(String tag, String message) {
        // Passes an empty argument array, so the message is still run through formatting, unlike
        // logDebugTagged.
        Logger.e(tag).d(message, new Object[0]);
    }

    static public void logError(String message) {
        Logger.f(message);
    }

    static public void logInfo(String message) {
        Logger.c(message);
    }

    static public void logTagged(String tag, String message) {
        Logger.e(tag).a(message);
    }

    static public void logVerbose(String message) {
        Logger.b(message);
    }

    static public void logWtfTagged(String tag, String message) {
        Logger.e(tag).f(message);
    }

    static public void configure(LogLevel logLevel) {
        // The console adapter defers its loggable check to the supplied LogLevel, so one policy
        // object controls console filtering.
        Logger.a(new AndroidLogAdapter(PrettyFormatStrategy.k()
                .b(logLevel.getMethodCount()).c(logLevel.getMethodOffset()).a()) {
            @Override
            public boolean b(int priority, String tag) {
                return logLevel.isLoggable(priority, tag);
            }
        });
        String tag = logLevel.tag();
        // The disk adapter is added only when the level supplies a usable tag; the tag is also
        // passed to DiskLogStrategy.
        if (!LoggerUtils.d(tag)) {
            Logger.a(new DiskLogAdapter(CsvFormatStrategy.c().b(new DiskLogStrategy(tag)).a()));
        }
    }
}
