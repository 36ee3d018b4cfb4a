/*
 * Logger adapter that accepts every priority and tag and passes each message unchanged to its
 * FormatStrategy, which XLog.configure builds for disk output.
 */
package com.cq.library.logger;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

public class DiskLogAdapter implements LogAdapter {

    public final FormatStrategy strategy;

    public DiskLogAdapter(FormatStrategy strategy) {
        // A null strategy throws here instead of at the first log call.
        this.strategy = java.util.Objects.requireNonNull(strategy);

    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        strategy.log(priority, tag, message);
    }

}
