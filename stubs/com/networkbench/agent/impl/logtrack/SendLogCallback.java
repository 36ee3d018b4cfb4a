/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: callback for a
 * log upload. */
package com.networkbench.agent.impl.logtrack;

public interface SendLogCallback {

    void onLogUpload(int statusCode, byte[] data);
}
