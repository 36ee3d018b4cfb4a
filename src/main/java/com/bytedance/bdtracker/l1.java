/*
 * Forwards each log entry to the logger given at construction, passing two values read from the
 * entry, and ignores entries when that logger is null.
 */
package com.bytedance.bdtracker;

import com.bytedance.applog.ILogger;
import com.bytedance.applog.log.ILogProcessor;
import com.bytedance.applog.log.LogInfo;

public class l1 implements ILogProcessor {

    public final ILogger a;

    public l1(ILogger logger) {
        this.a = logger;
    }

    @Override
    public void a(LogInfo logInfo) {
        if (a != null) {
            a.a(logInfo.g(), logInfo.i());
        }
    }
}
