/* Stand-in for Firebase (com.google.firebase), which this build does not take from the registry: the
 * default app. No google-services settings exist here; initializeApp makes a bare default app. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            defaultApp = new FirebaseApp(app == null ? context : app);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
