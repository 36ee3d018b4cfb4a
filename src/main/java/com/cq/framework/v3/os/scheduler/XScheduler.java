/*
 * Holds one process-wide MainScheduler created at class load and hands it out.
 */
package com.cq.framework.v3.os.scheduler;

public class XScheduler {

    public final static MainScheduler mainScheduler = new MainScheduler();

    public synchronized static MainScheduler getMainScheduler() {
        return mainScheduler;
    }
}
