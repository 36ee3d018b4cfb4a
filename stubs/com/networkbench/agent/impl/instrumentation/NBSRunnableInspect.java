/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the per-Runnable
 * trace handle; nothing is traced. */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {

    public NBSRunnableInspect() {
    }

    public void preRunMethod() {
    }

    public void sufRunMethod() {
    }
}
