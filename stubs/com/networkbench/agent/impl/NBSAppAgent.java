/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the start-up
 * builder and crash tags; start() records the settings locally and reports nothing. */
package com.networkbench.agent.impl;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBSAppAgent {

    private static final Map<String, String> crashMessages = new LinkedHashMap<>();
    private static String userIdentifier;

    private final String licenseKey;
    private boolean onlyMainProcess;
    private boolean httpEnabled;
    private int startOption;
    private boolean started;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent(key);
    }

    public NBSAppAgent withOnlyMainProcEnabled(boolean enabled) {
        onlyMainProcess = enabled;
        return this;
    }

    public NBSAppAgent setHttpEnabled(boolean enabled) {
        httpEnabled = enabled;
        return this;
    }

    public NBSAppAgent setStartOption(int option) {
        startOption = option;
        return this;
    }

    /**
     * Only sets a flag; the license key and options set earlier are never read.
     */
    public void start(Context context) {
        started = true;
    }

    public static void setUserCrashMessage(String key, String value) {
        synchronized (crashMessages) {
            crashMessages.put(key, value);
        }
    }

    public static void setUserIdentifier(String id) {
        userIdentifier = id;
    }
}
