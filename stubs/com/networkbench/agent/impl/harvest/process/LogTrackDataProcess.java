/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: where log-track
 * uploads go (a URL with a query string); empty until a run sets it (setUrl), e.g. to the backend stand-in. */
package com.networkbench.agent.impl.harvest.process;

public class LogTrackDataProcess {

    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
