package com.cq.tools.netdiag;

final class DnsPing$1 implements Runnable {
    final DnsPing dnsPing;

    /**
     * Holds the task so the lookup can run on another thread.
     */
    public DnsPing$1(DnsPing dnsPing) {
        this.dnsPing = dnsPing;
    }

    @Override
    public void run() {
        DnsPing.runLookup(this.dnsPing);
    }
}
