/*
 * Carries push events inside the app as local broadcasts. The static senders put a message string
 * in the "msg" extra under one of three actions. Subclasses must be registered on
 * LocalBroadcastManager with createFilter, since these broadcasts never leave the process and a
 * system-wide registration would not see them. onReceive dispatches each action to its matching
 * abstract callback.
 */
package com.cq.lib.xpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class XPushReceiver extends BroadcastReceiver {

    public static void sendNotificationClick(Context context,String msg){
        Intent intent=new Intent("com.jin.push.NotificationClick");
        intent.putExtra("msg",msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendRegisterMsg(Context context,String msg){
        Intent intent=new Intent("com.jin.push.RegisterMsg");
        intent.putExtra("msg",msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendTextMsg(Context context,String msg){
        Intent intent=new Intent("com.jin.push.TextMsg");
        intent.putExtra("msg",msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Covers exactly the three actions the static senders use.
     */
    public static IntentFilter createFilter(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.jin.push.RegisterMsg");
        intentFilter.addAction("com.jin.push.TextMsg");
        intentFilter.addAction("com.jin.push.NotificationClick");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent==null){
            return;
        }
        String action=intent.getAction();
        // msg is null if the extra is missing, and callbacks receive it as is.
        String msg=intent.getStringExtra("msg");
        // Intents with any other action are ignored.
        if ("com.jin.push.TextMsg".equals(action)){
            onTextMessage(msg);
        }else if ("com.jin.push.NotificationClick".equals(action)){
            onNotificationClick(msg);
        }else if ("com.jin.push.RegisterMsg".equals(action)){
            // The token is stored before onRegister runs, so the callback can already read it
            // through XPushHelper.getToken.
            XPushHelper.setToken(msg);
            onRegister(msg);
        }
    }

    /**
     * 收到到了文本消息
     * @param data
     */
    public abstract void onTextMessage(String data);

    /**
     * 通知栏的点击事件
     * @param data
     */
    public abstract void onNotificationClick(String data);

    /**
     * token注册回调
     * @param token
     */
    public abstract void onRegister(String token);
}
