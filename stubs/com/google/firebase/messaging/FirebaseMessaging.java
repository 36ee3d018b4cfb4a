/* Stand-in for Firebase (com.google.firebase), which this build does not take from the registry: push
 * token. Without Google Play services there is no token: getToken fails with SERVICE_NOT_AVAILABLE,
 * as the real client does on such a device. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
