package com.cq.business.loginauth.third;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.login_auth.R;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.main.HomeActivity;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Overseas login screen: error tips; tapping Google signs a fresh install in and goes home, one user a device, a banned one not while its ban runs; logout back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginByAbroadActivityTest {

    @Test
    public void tappingGoogleLogsInANewUserPerDevice() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("abroad-" + System.nanoTime());
        String device = "device-" + System.nanoTime();
        long first = loginByGoogle(server, device, "account blocked");
        // the same device signs in as the same user; another device gets another one
        assertEquals(first, loginByGoogle(server, device, null));
        long other = loginByGoogle(server, device + "-b", null);
        assertNotEquals(first, other);
    }

    /** A banned user's Google sign-in is refused with the time its ban has left, until the ban has run. */
    @Test
    public void aBannedUserCannotSignInUntilTheBanEnds() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("banned-" + System.nanoTime());
        String device = "banned-device-" + System.nanoTime();
        Store.User me = server.store().user(loginByGoogle(server, device, null));
        Store.Ban ban = new Store.Ban("BlackUser", "刷屏", "3天", 3);
        me.bans.add(ban);
        LoginModel.logout();
        Application app = RuntimeEnvironment.getApplication();
        LoginAuth.startAbroadLogin(app, "splash", null);
        LoginByAbroadActivity activity = Robolectric.buildActivity(LoginByAbroadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.tv_login_terms).performClick();
        activity.findViewById(R.id.login_aboard_google).performClick();
        waitFor(() -> AppSetup.toasts().stream().anyMatch(t -> t.startsWith("该账号已被封禁,剩余时间")));
        assertTrue(AppSetup.toasts().stream().anyMatch(t -> t.startsWith("该账号已被封禁,剩余时间")));
        assertTrue(!LoginModel.isLoggedIn() && !activity.isFinishing());

        ban.start -= 3 * 24 * 3600 * 1000L; // the ban has run
        assertEquals(me.userId, loginByGoogle(server, device, null));
    }

    /** Logs out, then ticks the terms and taps Google on the login screen of this device; the user id reached home with. */
    private static long loginByGoogle(BackendServer server, String androidId, String tips) throws Exception {
        LoginModel.logout();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        LoginAuth.startAbroadLogin(app, "splash", tips);
        Intent started = shadowOf(app).getNextStartedActivity();
        LoginByAbroadActivity activity = Robolectric.buildActivity(LoginByAbroadActivity.class, started).setup().get();
        if (tips != null) {
            TextView shown = ShadowDialog.getLatestDialog().findViewById(com.galnotec.live.dialog.R.id.dialog_content_text);
            assertEquals(tips, shown.getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // release builds hide the account fields: Google it is
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.btn_login).getVisibility());
        activity.findViewById(R.id.tv_login_terms).performClick();
        activity.findViewById(R.id.login_aboard_google).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing() && LoginModel.isLoggedIn());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        long userId = Long.parseLong(LoginModel.getLoginToken().getLoginId());
        // the backend stand-in made or found the user for the Google (type 10) account
        assertTrue(server.store().accounts.entrySet().stream()
                .anyMatch(e -> e.getKey().startsWith("third:10:") && e.getValue() == userId));
        return userId;
    }

    @Test
    public void logoutClearsTheSessionAndOpensLoginWithTheTips() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("logout-" + System.nanoTime());
        LoginModel.INSTANCE.loginWithPassword("out" + System.nanoTime(), "pw", "", "").blockingFirst();
        android.app.Activity open = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(LoginModel.isLoggedIn());

        LoginAuth.logoutAsync("setting", "signed out");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!LoginModel.isLoggedIn() && open.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginByAbroadActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("signed out", login.getStringExtra("_errorTips"));
    }
}
