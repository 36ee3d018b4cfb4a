package com.cq.tools.netdiag;

/**
 * Small helpers of the diagnosis steps.
 */
public final class Util {

    private Util() {
    }

    /**
     * Runs r on a new background thread.
     */
    public static void runAsync(Runnable r) {
        Thread thread = new Thread(r, "netdiag");
        thread.setDaemon(true);
        thread.start();
    }
}
