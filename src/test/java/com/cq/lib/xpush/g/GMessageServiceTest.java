/*
 * Finds the app's push service the way the messaging host would, by resolving the messaging-event
 * action within the app's package, then feeds it three messages and a new token. An XPushReceiver
 * registered with LocalBroadcastManager records what is relayed. The data-only message with
 * custom_content arrives as text and the one without it is dropped. The message carrying a
 * notification is shown through NotificationManager instead of being relayed. A tap is then
 * simulated by launching GPushActivity with the notification's saved intent, which relays the
 * decoded custom_content as a click.
 */
package com.cq.lib.xpush.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cq.lib.xpush.XPushHelper;
import com.cq.lib.xpush.XPushReceiver;
import com.galnotec.live.app.TestApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push messages: silent data is relayed as text, a notification is shown and its tap relayed, a new token registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GMessageServiceTest {

    @Test
    public void pushesReachTheReceiverAsTextClickOrToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        // Registered before any message arrives; onRegister also reads XPushHelper.getToken(),
        // checking that the token is already stored when the broadcast is handled.
        LocalBroadcastManager.getInstance(app).registerReceiver(new XPushReceiver() {
            public void onTextMessage(String data) { heard.add("text " + data); }
            public void onNotificationClick(String data) { heard.add("click " + data); }
            public void onRegister(String token) { heard.add("token " + token + " " + XPushHelper.getToken()); }
        }, XPushReceiver.createFilter());
        // the push host hands messages to the service that this app declares for the messaging action
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // The test relies on exactly one matching service, since it then instantiates found.get(0)
        // by class name.
        assertEquals(1, found.size());
        // setupService creates the service and runs onCreate, so its callbacks can be called
        // directly the way the host would call them.
        FirebaseMessagingService service = Robolectric.setupService(
                Class.forName(found.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class));

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content", "{\"fc\":\"MoneyBalance\"}"), null));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("other", "x"), null)); // no custom content: dropped
        // This message has a notification, so it is shown rather than relayed as text; its
        // percent-encoded custom_content comes back as "a b" on tap, and OPEN is the click action.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content", "a%20b"),
                new RemoteMessage.Notification("标题", "内容", "OPEN")));
        service.onNewToken("fcm-1");

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("标题", shadowOf(shown.get(0)).getContentTitle().toString());
        // getSavedIntent returns the intent wrapped by the PendingIntent, which is the intent a
        // tap would start.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(GPushActivity.class, tap).setup();
        // Idling the main looper delivers the queued local broadcasts; without it the list could
        // still be missing entries.
        shadowOf(Looper.getMainLooper()).idle();

        // Entries appear in the order they were sent: text first, then the token, then the click
        // from the tap; the dropped message adds nothing.
        assertEquals("[text {\"fc\":\"MoneyBalance\"}, token fcm-1 fcm-1, click a b]", heard.toString());
        // The action only has to start with OPEN, so a suffix added to the tap intent still
        // passes.
        assertTrue(tap.getAction().startsWith("OPEN"));
    }
}
