/*
 * Holds an activity weakly so billing can launch from it without keeping it alive; bindTo makes
 * GoogleBilling a lifecycle observer of that activity, whose ON_CREATE starts the billing
 * connection.
 */
package com.cq.lib.pay;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class BillingCallback {

    public final WeakReference<AppCompatActivity> activityRef;

    public BillingCallback(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }


    public AppCompatActivity getActivity() {
        return activityRef.get();
    }

    public void bindTo(GoogleBilling pay) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null || pay == null) {
            return;
        }
        pay.callback = this;
        activity.getLifecycle().addObserver(pay);
    }
}
