/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: log-track
 * settings: the key, the size cap and the bit mask of enabled levels. */
package com.networkbench.agent.impl.plugin.logtrack;

public class LogTrackConfig {

    public int levelMask;
    public int maxFileSizeMb = 10;
    private String secretKey;

    public LogTrackConfig(String secretKey, int levelMask) {
        this.secretKey = secretKey;
        this.levelMask = levelMask;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public enum LogLevel2 {
        ERROR(1), WARM(2), INFO(4), DEBUG(8);

        private final int value;

        LogLevel2(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
