/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: string helpers. */
package com.networkbench.agent.impl.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
