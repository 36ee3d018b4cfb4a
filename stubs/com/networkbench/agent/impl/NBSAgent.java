/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: device facts for
 * the agent's request headers. */
package com.networkbench.agent.impl;

import android.os.Build;

public class NBSAgent {

    private static final DeviceInformation deviceInformation = new DeviceInformation();

    public static DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    public static class DeviceInformation {

        public String initUserHeaderValue() {
            return Build.MANUFACTURER + ";" + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
        }
    }
}
