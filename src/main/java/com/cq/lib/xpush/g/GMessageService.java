/*
 * Receives Firebase Cloud Messaging callbacks and routes them into XPushReceiver. A message
 * without a non-empty "custom_content" data value is dropped. A data-only message hands that value
 * straight to XPushReceiver.sendTextMsg. A message with a notification payload becomes a local
 * notification whose tap opens GPushActivity with the value as an extra. A refreshed registration
 * token is forwarded through XPushReceiver.sendRegisterMsg.
 */
package com.cq.lib.xpush.g;

import android.content.Intent;
import android.text.TextUtils;

import com.cq.lib.xpush.PLog;
import com.cq.lib.xpush.XPushReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GMessageService extends FirebaseMessagingService {


    /**
     * Logs every data entry, then returns only the "custom_content" value; a null or empty map, or
     * a map lacking that key, yields null.
     */
    public String extractCustomContent(Map data) {
        if (data != null && !data.isEmpty()) {
            Set entrySet = data.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                PLog.debug("GMessageService", String.format("Google TextMessage-> key=%s,value=%s",entry.getKey(),entry.getValue()));
            }
            return (String) data.get("custom_content");
        } else {
            return null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String customContent = extractCustomContent(message.getData());

        // Both a missing key and an empty value stop processing here, so neither path below runs.
        if(TextUtils.isEmpty(customContent)) {
            PLog.error("GMessageService", "onMessageReceived.customContent is null....");
            return;
        }
        final RemoteMessage.Notification notification = message.getNotification();
        if(notification == null){
            XPushReceiver.sendTextMsg(getApplicationContext(), customContent);
        }else{
            String title = notification.getTitle();
            String body = notification.getBody();
            // A null clickAction still gives a usable action, because string concatenation renders
            // it as the text null followed by the nanosecond count.
            String clickAction = notification.getClickAction();

            Intent intent = new Intent(getApplicationContext(), GPushActivity.class);
            // a unique action keeps each notification's PendingIntent distinct
            intent.setAction(clickAction + System.nanoTime());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("custom_content", customContent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PLog.debug("GMessageService", String.format("NotificationMessage-> title:%s,body:%s,clickAction:%s",title,body,clickAction));

            NotificationHelper.showNotification(getApplicationContext(), title, body, intent);

        }
    }

    @Override
    public void onNewToken(String token) {
        XPushReceiver.sendRegisterMsg(getApplicationContext(), token);
    }

}
