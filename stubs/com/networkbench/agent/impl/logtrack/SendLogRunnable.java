/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: a task that
 * uploads one log file in sendLog. */
package com.networkbench.agent.impl.logtrack;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {

    private File logFile;

    public abstract void sendLog(File logFile);

    void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    @Override
    public void run() {
        if (logFile != null) sendLog(logFile);
    }

    public void finish() {
        logFile = null;
    }
}
