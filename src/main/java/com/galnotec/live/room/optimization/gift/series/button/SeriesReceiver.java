/*
 * Listens on the app-local broadcast bus for the two actions that SeriesButtonActivity's static
 * helpers send, and drives its owning activity. The finish action marks the countdown as triggered
 * and closes the activity. The update action passes the new gift message through updateFromIntent
 * and redraws the count only when the message was accepted.
 */
package com.galnotec.live.room.optimization.gift.series.button;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SeriesReceiver extends BroadcastReceiver {
    public final SeriesButtonActivity activity;

    public SeriesReceiver(SeriesButtonActivity act) {
        this.activity = act;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melvetec.showCommunity.SeriesButtonActivityFinish");
        filter.addAction("com.melvetec.showCommunity.SeriesButtonActivityUpdate");
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(this, filter);
    }

    /**
     * Paired with register by the activity, which calls this in onDestroy.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) action = "";

        if ("com.melvetec.showCommunity.SeriesButtonActivityFinish".equals(action)) {
            activity.countdownView.markTriggered();
            activity.finish();
        } else if ("com.melvetec.showCommunity.SeriesButtonActivityUpdate".equals(action)) {
            if (activity.updateFromIntent(intent)) {
                //更新UI
                activity.showCount();
            }
        }
    }
}
