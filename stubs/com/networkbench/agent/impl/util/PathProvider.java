/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: where the agent
 * keeps its files. */
package com.networkbench.agent.impl.util;

public interface PathProvider {

    String getCachePath();

    String getFilesPath();
}
