package com.galnotec.live.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cq.business.AppSetup;
import com.cq.business.loginauth.third.LoginByAbroadActivity;
import com.cq.business.loginbasic.LoginModel;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.advertising.code.ADModel;
import com.galnotec.live.advertising.view.AdvertisingActivity;
import com.galnotec.live.main.HomeActivity;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Splash and first routing, with the privacy consent given: a new user to login, a stored user to home and the IM link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("splash-device");
        Xiu8PrivateInfo.grantPhone();
    }

    /** The screen the splash starts, waiting for the answers it needs first. */
    private static String next(Activity splash) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; intent == null && i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(splash).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void newUserGoesToLogin() throws Exception {
        LoginModel.logout();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginByAbroadActivity.class.getName(), next(splash));
    }

    @Test
    public void storedUserGoesHomeAndConnectsIm() throws Exception {
        LoginModel.INSTANCE.loginWithPassword("splash_user", "pw", "", "").blockingFirst();
        IMServer.disconnectSocket();
        // an ad that an earlier test of the run left cached is shown first
        String expected = (ADModel.getInstance().hasAd() ? AdvertisingActivity.class : HomeActivity.class).getName();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(expected, next(splash));
        for (int i = 0; !IMServer.isConnected() && i < 50; i++) {
            Thread.sleep(100);
        }
        assertTrue(IMServer.isConnected());
    }
}
