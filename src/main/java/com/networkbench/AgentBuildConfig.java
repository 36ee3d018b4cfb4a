/*
 * Holds compile-time constants for the agent build: a release build type with debug off, no
 * minification and enabled set to true.
 */
package com.networkbench;

public final class AgentBuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean minified = false;
    public static final String APPLICATION_ID = "com.networkbench";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.17.7";
    public static final boolean enabled = true;
}
