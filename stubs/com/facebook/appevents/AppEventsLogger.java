/* Stand-in for the Facebook SDK (com.facebook), kept out of this build (the served AARs need a
 * Facebook app id and bring a LoginResult that this project declares itself): app-event
 * logging; events are kept in memory and never sent. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    private final List<String> pending = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        pending.add("purchase " + amount + " " + currency.getCurrencyCode());
    }

    public void flush() {
        pending.clear();
    }
}
