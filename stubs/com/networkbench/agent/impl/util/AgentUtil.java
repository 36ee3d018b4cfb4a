/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: helpers. */
package com.networkbench.agent.impl.util;

import java.util.HashMap;
import java.util.Map;

public class AgentUtil {

    private static final Map<String, Long> uploaded = new HashMap<>();

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Remembers how many bytes of a log file were uploaded already. */
    public static void markUploaded(long size, String path) {
        synchronized (uploaded) {
            uploaded.put(path, size);
        }
    }

    public static String getUploadUrlPath() {
        return "";
    }
}
