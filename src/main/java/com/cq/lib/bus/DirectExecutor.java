/*
 * Runs each task at once on the calling thread, so the Direct bus delivers before post returns.
 */
package com.cq.lib.bus;

import java.util.concurrent.Executor;

enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
