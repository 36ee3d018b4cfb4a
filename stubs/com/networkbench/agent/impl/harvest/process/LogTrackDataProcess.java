/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: where log-track
 * uploads go; no upload address is configured here. */
package com.networkbench.agent.impl.harvest.process;

public class LogTrackDataProcess {

    private String url = "";

    public String getUrl() {
        return url;
    }
}
