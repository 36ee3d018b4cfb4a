/* Stand-in for Firebase (com.google.firebase), which this build does not take from the registry: the service
 * that receives push messages and new tokens; nothing is delivered to it here. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
