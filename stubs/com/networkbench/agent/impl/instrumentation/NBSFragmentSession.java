/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: hooks around
 * Fragment lifecycle methods; nothing is timed. */
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {

    public static void fragmentOnCreateViewBegin(Object fragment, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(Object fragment) {
    }

    public static void fragmentStartBegin(Object fragment) {
    }

    public static void fragmentStartEnd(Object fragment) {
    }

    public static void fragmentResumeBegin(Object fragment) {
    }

    public static void fragmentResumeEnd(Object fragment) {
    }
}
