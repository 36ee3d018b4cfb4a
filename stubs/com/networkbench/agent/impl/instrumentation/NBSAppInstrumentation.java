/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: hooks around
 * Application and Activity lifecycle methods; nothing is timed. */
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public class NBSAppInstrumentation {

    public static void attachBaseContextBeginIns(Context base) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }

    public static void activityCreateBeginIns(Object activity) {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(Object activity) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityStartBeginIns(Object activity) {
    }

    public static void activityStartEndIns() {
    }

    public static void activityResumeBeginIns(Object activity) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStop(Object activity) {
    }
}
