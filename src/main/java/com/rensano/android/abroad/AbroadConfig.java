/*
 * Groups the overseas setup. init starts the Facebook SDK and app-event logging, gets the Firebase
 * Analytics instance, and hands the Application to GoogleBilling through GooglePayModel.
 * openCharge starts ChargeGoogleActivity through ActivityPromoter, and isEnabled returns true
 * unconditionally.
 */
package com.rensano.android.abroad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.rensano.android.abroad.billing.GooglePayModel;
import com.rensano.android.abroad.charge.ChargeGoogleActivity;

/**
 * 海外接入配置
 */
public class AbroadConfig {

    public static boolean isEnabled() {
        return true;
    }

    public static void init(Application application) {
        FacebookSdk.sdkInitialize(application.getApplicationContext());
        AppEventsLogger.activateApp(application);
        FirebaseAnalytics.getInstance(application);
        GooglePayModel.initBilling(application);
    }

    public static void openCharge(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, ChargeGoogleActivity.class));
    }

}
