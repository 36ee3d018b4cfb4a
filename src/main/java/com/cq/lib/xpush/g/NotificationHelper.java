/*
 * Posts a system notification for a given title, text and target intent. The intent is wrapped in
 * a one-shot PendingIntent, a high-importance channel is registered on Android O and later, and
 * each notification gets a fresh id from the shared counter, so earlier notifications are not
 * replaced.
 */
package com.cq.lib.xpush.g;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.cq.lib.xpush.PLog;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {
    /**
     * Process-wide source of notification ids; getAndIncrement keeps ids distinct even when calls
     * overlap across threads.
     */
    public final static AtomicInteger notificationIdCounter = new AtomicInteger(2000000);

    /**
     * Returns the application's declared icon; if the package lookup throws, falls back to a
     * drawable named "icon", where getIdentifier gives 0 if none exists.
     */
    public static int getAppIcon(Context context) {
        int appIcon;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appIcon = applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
            appIcon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
        }
        return appIcon;
    }


    public static void showNotification(Context context, String title, String message, Intent targetIntent) {
        int appIcon = getAppIcon(context);
        // 0 means neither lookup found a resource, so the call logs and shows nothing.
        if (appIcon == 0) {
            PLog.error("NotificationHelper", "appIcon 获取失败");
            return;
        }

        // FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_ONE_SHOT alone;
        // request code 0 is shared by every call.
        int flag = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, flag);

        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setVibrate(new long[]{0, 1000, 1000, 1000})
                .setLights(0xFF00FF00, 1000, 2000)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(appIcon);

        // Channels exist only from Android O; re-creating an already registered id does not
        // duplicate the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "com.mht.notification.def";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "默认", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder.setChannelId(channelId);
        }

        // Despite its name, this value serves as the notification id, not a PendingIntent request
        // code.
        int requestCode = notificationIdCounter.getAndIncrement();
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(requestCode, notificationBuilder.build());
    }
}
