/* Stand-in for libGDX's Android backend (gdx-backend-android), whose published builds are
 * pre-AndroidX and so cannot host a game inside an AndroidX fragment; no GL renderer is rebuilt here:
 * the settings a host passes when it embeds a game view. */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    /** Whether the game view hides the system bars. */
    public boolean useImmersiveMode = false;
}
