/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the body digest
 * sent with uploads (SHA-256, upper-case hex). */
package com.networkbench.agent.impl.util;

import java.security.MessageDigest;

public class HashUtil {

    public static String digest(byte[] data) {
        try {
            return AgentUtil.toHexString(MessageDigest.getInstance("SHA-256").digest(data)).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
}
