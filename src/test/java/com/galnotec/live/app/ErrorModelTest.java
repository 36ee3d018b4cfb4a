/*
 * Calls ErrorModel.init to register the code handlers, then sends codes through
 * ErrorUtils.dispatchError. It checks each handler's effect: the stored login token, the toasts
 * recorded by AppSetup.toasts, the latest shown dialog, or the next activity the application
 * starts.
 */
package com.galnotec.live.app;

import static com.cq.business.AppSetup.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.frame.utils.VLSharedPreferences;
import com.cq.business.AppSetup;
import com.cq.business.loginauth.third.LoginByAbroadActivity;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.base.errorprocess.ErrorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Server error handling: ErrorModel.init maps server error codes to their actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ErrorModelTest {

    /**
     * Runs before each test, so every case has the routes the dialog and login paths rely on.
     */
    @Before
    public void router() {
        // as WboApplication does: the charge dialog and the login report analytics with the device id
        AppSetup.routesAndAnalytics();
    }

    @Test
    public void codesMapToTokenClearingToastsAndDialogs() {
        Application app = RuntimeEnvironment.getApplication();
        // Toasts are recorded only once ToastUtils has the application.
        ToastUtils.init(app);
        ErrorModel.init();

        LoginModel.logout();
        VLSharedPreferences.saveString("login_info", "login_info",
                new LoginTokenBean("7", Long.MAX_VALUE / 2, "7.7.t", "r", 1).toString());
        ErrorUtils.dispatchError(551008, "", null);
        assertEquals(-1, LoginModel.getLoginToken().getExpire());

        // This code's handler shows the message with "<br/>" turned into a line break, giving the
        // first toast "a\nb".
        ErrorUtils.dispatchError(552317, "a<br/>b", null);
        // no handler: the message is shown, except for the silenced codes
        ErrorUtils.dispatchError(404, "silent", null);
        ErrorUtils.dispatchError(12345, "shown", null);
        ShadowLooper.idleMainLooper();
        // Only two toasts appear: 404 is among the silenced codes.
        assertEquals("[a\nb, shown]", toasts().toString());

        // low balance: a charge dialog over the resumed screen
        Robolectric.buildActivity(FragmentActivity.class).setup();
        ErrorUtils.dispatchError(552020, "coins", null);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("余额不足是否去充值", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.rensano.android.activity.R.id.dialog_content_text)).getText().toString());
    }

    @Test
    public void sessionExpiredLogsOutToTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RoomTestBackend.loggedIn("error-device");
        ErrorModel.init();
        LoginModel.INSTANCE.loginWithPassword("error_user", "pw", "", "").blockingFirst();
        assertTrue(LoginModel.isLoggedIn());
        ErrorUtils.dispatchError(551019, "", null);
        ShadowLooper.idleMainLooper();
        assertFalse(LoginModel.isLoggedIn());
        assertEquals(LoginByAbroadActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
