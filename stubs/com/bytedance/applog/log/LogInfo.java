/* Stand-in for the Volcengine DataFinder analytics SDK (com.bytedance.applog), which no registry serves:
 * one SDK log entry (message and error). The getters carry the names that the SDK's own bundled
 * code (com.bytedance.bdtracker) calls. */
package com.bytedance.applog.log;

public class LogInfo {

    private final String message;
    private final Throwable throwable;

    public LogInfo(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String g() {
        return message;
    }

    public Throwable i() {
        return throwable;
    }
}
