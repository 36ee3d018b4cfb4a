/* Stand-in for the Volcengine DataFinder analytics SDK (com.bytedance.applog), which no registry serves:
 * handles one SDK log entry. The member carries the name that the SDK's own bundled code
 * (com.bytedance.bdtracker) implements. */
package com.bytedance.applog.log;

public interface ILogProcessor {

    void a(LogInfo logInfo);
}
