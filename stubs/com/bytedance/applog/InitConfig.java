/* Stand-in for the Volcengine DataFinder analytics SDK (com.bytedance.applog), which no registry serves:
 * the start-up settings, kept as given. */
package com.bytedance.applog;

public class InitConfig {

    private final String appId;
    private final String channel;
    private UriConfig uriConfig;
    private boolean abEnable = true;
    private boolean autoStart = true;
    private boolean autoTrackEnabled = true;
    private boolean h5CollectEnable = true;
    private int autoTrackEventType;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAid() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAbEnable(boolean enable) {
        abEnable = enable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean autoStart() {
        return autoStart;
    }

    public void setAutoTrackEnabled(boolean enabled) {
        autoTrackEnabled = enabled;
    }

    public void setH5CollectEnable(boolean enable) {
        h5CollectEnable = enable;
    }

    public void setAutoTrackEventType(int type) {
        autoTrackEventType = type;
    }
}
