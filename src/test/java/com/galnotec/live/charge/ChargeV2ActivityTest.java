/*
 * Checks that the recharge page's start helper passes the amount on, and that the page, once
 * created, starts the store charge screen and finishes at once.
 */
package com.galnotec.live.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.rensano.android.abroad.charge.ChargeGoogleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recharge page of this (overseas) build hands off to the store charge screen and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChargeV2ActivityTest {

    @Test
    public void opensTheStoreChargeScreenInstead() {
        Application app = RuntimeEnvironment.getApplication();
        AppSetup.routesAndAnalytics();
        // startWithMoney only sends an intent. The test builds the page from that same intent, so
        // the extras checked are the ones the page receives.
        ChargeV2Activity.startWithMoney(app, "gift_charge", "98");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("98", started.getStringExtra("defMoney"));
        // Only create() runs, so the hand-off and finish happen in onCreate, before the page is
        // started or shown.
        ChargeV2Activity page = Robolectric.buildActivity(ChargeV2Activity.class, started).create().get();

        assertTrue(page.isFinishing());
        assertEquals(ChargeGoogleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
