/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: hooks around
 * Runnable.run; nothing is traced. */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInstrumentation {

    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
