package com.cq.lib.xpush.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cq.lib.xpush.XPushHelper;
import com.cq.lib.xpush.XPushReceiver;
import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;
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
    public void pushesReachTheReceiverAsTextClickOrToken() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new XPushReceiver() {
            public void onTextMessage(String data) { heard.add("text " + data); }
            public void onNotificationClick(String data) { heard.add("click " + data); }
            public void onRegister(String token) { heard.add("token " + token + " " + XPushHelper.getToken()); }
        }, XPushReceiver.createFilter());
        // the manifest's <application> names no icon yet; a notification needs one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.icon = R.drawable.icon;
        GMessageService service = Robolectric.setupService(GMessageService.class);

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content", "{\"fc\":\"MoneyBalance\"}"), null));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("other", "x"), null)); // no custom content: dropped
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content", "a%20b"),
                new RemoteMessage.Notification("标题", "内容", "OPEN")));
        service.onNewToken("fcm-1");

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("标题", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(GPushActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[text {\"fc\":\"MoneyBalance\"}, token fcm-1 fcm-1, click a b]", heard.toString());
        assertTrue(tap.getAction().startsWith("OPEN"));
    }
}
