/*
 * Checks the analytics events the overseas login page sends. The page is opened through
 * LoginAuth.startAbroadLogin with from type setting, then the terms are ticked and Google is
 * tapped. Only events AppLog recorded after the count taken before the launch are inspected. Each
 * assertion prints the whole list when it fails.
 */
package com.cq.business.loginbasic.ann;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginauth.third.LoginByAbroadActivity;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Login analytics: the overseas login page reports its visit with where it was opened from, its show, and the taps on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HSLoginAnnTest {

    @Test
    public void theLoginPageReportsItsVisitShowAndTaps() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("login-ann-" + System.nanoTime());
        LoginModel.logout();
        Application app = RuntimeEnvironment.getApplication();
        // AppLog.events() accumulates for the whole process, so its size here marks where this
        // test's events begin.
        int before = AppLog.events().size();
        LoginAuth.startAbroadLogin(app, "setting", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<LoginByAbroadActivity> controller = Robolectric.buildActivity(LoginByAbroadActivity.class, started).setup();
        LoginByAbroadActivity activity = controller.get();
        // Ticking the terms first lets the Google tap log its own click instead of raising the
        // consent dialog.
        activity.findViewById(com.cq.business.login_auth.R.id.tv_login_terms).performClick();
        activity.findViewById(com.cq.business.login_auth.R.id.login_aboard_google).performClick();

        List<String> events = AppLog.events().subList(before, AppLog.events().size());
        assertTrue(events.toString(), events.contains("login_main_visit {\"from_type\":\"setting\"}"));
        // The show event is matched by prefix, so any further fields in its JSON are left
        // unchecked.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("login_main_show {\"show_type\":\"安卓海外\",\"optor_type\":\"海外\"")));
        assertTrue(events.toString(), events.contains("login_main_click {\"click_name\":\"同意协议\"}"));
        assertTrue(events.toString(), events.contains("login_main_click {\"click_name\":\"谷歌登录\"}"));
        // Runs the rest of the lifecycle so the page's teardown code also executes.
        controller.pause().stop().destroy();
    }
}
