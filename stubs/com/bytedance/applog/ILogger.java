/* Stand-in for the Volcengine DataFinder analytics SDK (com.bytedance.applog), which no registry serves:
 * a log sink. The member carries the name that the SDK's own bundled code (com.bytedance.bdtracker)
 * calls. */
package com.bytedance.applog;

public interface ILogger {

    void a(String msg, Throwable t);
}
