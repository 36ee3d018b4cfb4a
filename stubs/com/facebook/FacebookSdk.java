/* Stand-in for the Facebook SDK (com.facebook), kept out of this build (the served AARs need a
 * Facebook app id and bring a LoginResult that this project declares itself): SDK start-up. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
