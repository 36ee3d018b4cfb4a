/*
 * Default settings read by XLog.configure: log everything, no disk tag, four stack frames, offset
 * one; override to change them.
 */
package com.cq.library.logger;

public class LogLevel {
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public String tag() {
        return null;
    }

    public int getMethodCount() {
        return 4;
    }

    public int getMethodOffset() {
        return 1;
    }
}
