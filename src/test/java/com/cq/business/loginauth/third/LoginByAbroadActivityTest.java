package com.cq.business.loginauth.third;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.login_auth.R;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.ThirdAuthData;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Overseas login screen: error tips, a failed and a granted Google sign-in, then home; logout back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginByAbroadActivityTest {

    @Test
    public void showsTipsAndLogsInWithAnAccount() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("abroad-" + System.nanoTime());
        LoginModel.logout();
        Application app = RuntimeEnvironment.getApplication();
        LoginAuth.startAbroadLogin(app, "splash", "account blocked");
        Intent started = shadowOf(app).getNextStartedActivity();
        LoginByAbroadActivity activity = Robolectric.buildActivity(LoginByAbroadActivity.class, started).setup().get();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(com.galnotec.live.dialog.R.id.dialog_content_text);
        assertEquals("account blocked", tips.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Google sign-in is not available here: the failure is shown and touches pass again
        ((CheckBox) activity.findViewById(R.id.tv_login_terms)).setChecked(true);
        activity.findViewById(R.id.login_aboard_google).performClick();
        waitFor(activity::getTouchLocked);
        assertTrue(activity.getTouchLocked());
        assertEquals("登录失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // release builds hide the account fields; a Google result signs in through the server
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.btn_login).getVisibility());
        String openId = "g" + System.nanoTime();
        activity.getPresenter().getAbroadLogin().onAuthSuccess(new ThirdAuthData(10, "google-token", openId, 3600));
        waitFor(activity::isFinishing);
        assertTrue(LoginModel.isLoggedIn());
        assertEquals(String.valueOf(server.store().userFor("third:10:" + openId).userId), LoginModel.getLoginToken().getLoginId());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next != null && next.getComponent().getClassName().endsWith("HomeActivity"));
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
