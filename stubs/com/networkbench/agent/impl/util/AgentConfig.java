/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the agent's
 * settings; the log-track upload is off until a run turns it on (setLogTrackEnabled), and no app key is set. */
package com.networkbench.agent.impl.util;

public class AgentConfig {

    private static final AgentConfig instance = new AgentConfig();

    public boolean smEncryptEnabled;
    private boolean logTrackEnabled;
    private String appKey = "";

    public static AgentConfig getInstance() {
        return instance;
    }

    public boolean isLogTrackEnabled() {
        return logTrackEnabled;
    }

    public void setLogTrackEnabled(boolean enabled) {
        logTrackEnabled = enabled;
    }

    public String getAppKey() {
        return appKey;
    }
}
