/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: settings for the
 * log writer. */
package com.networkbench.agent.impl.logtrack;

public class LoganConfig {

    String cachePath;
    String path;
    byte[] encryptKey16;
    byte[] encryptIv16;
    long maxFile;
    long minSdCard;

    public static class Builder {

        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            config.encryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.encryptIv16 = iv;
            return this;
        }

        public Builder setMaxFile(long maxFile) {
            config.maxFile = maxFile;
            return this;
        }

        public Builder setMinSDCard(long minSdCard) {
            config.minSdCard = minSdCard;
            return this;
        }

        /**
         * build returns the builder's own instance, so setters called later still change a config
         * already built, unlike Logan, whose build makes a fresh config.
         */
        public LoganConfig build() {
            return config;
        }
    }
}
