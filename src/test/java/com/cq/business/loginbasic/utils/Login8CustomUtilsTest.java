/*
 * Covers the consent step on the overseas login screen. With the terms box unticked, tapping
 * Google shows a dialog instead of signing in. Cancelling closes the dialog with the box still
 * unticked and no login. Confirming ticks the box and starts the sign-in, after which the activity
 * finishes logged in.
 */
package com.cq.business.loginbasic.utils;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.cq.business.AppSetup;
import com.cq.business.login_auth.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Login consent: signing in without the agreement ticked asks first; refusing stops there, agreeing ticks it and signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Login8CustomUtilsTest {

    @Test
    public void asksForTheAgreementBeforeSigningIn() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("consent-" + System.nanoTime());
        // Logging out first lets isLoggedIn show whether the later sign-in actually happened.
        LoginModel.logout();
        Application app = RuntimeEnvironment.getApplication();
        LoginAuth.startAbroadLogin(app, "splash", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        LoginByAbroadActivity activity = Robolectric.buildActivity(LoginByAbroadActivity.class, started).setup().get();
        CheckBox terms = activity.findViewById(R.id.tv_login_terms);
        // The box starts unticked, which is what routes the Google tap to the dialog.
        assertFalse(terms.isChecked());

        activity.findViewById(R.id.login_aboard_google).performClick();
        // getLatestDialog returns the most recently shown dialog, here the consent prompt.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(com.galnotec.live.dialog.R.id.dialog_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(terms.isChecked());
        assertFalse(LoginModel.isLoggedIn()); // nothing was started

        Thread.sleep(600); // the button takes one click per half second
        activity.findViewById(R.id.login_aboard_google).performClick();
        // Looked up again because the second tap may show a new dialog instance.
        Dialog again = ShadowDialog.getLatestDialog();
        // Pins the confirm button's label.
        assertEquals("同意并登录", ((android.widget.TextView) again.findViewById(com.galnotec.live.dialog.R.id.dialog_sure)).getText().toString());
        again.findViewById(com.galnotec.live.dialog.R.id.dialog_sure).performClick();
        assertTrue(terms.isChecked());
        // Sign-in completes asynchronously, and the activity finishing marks its end.
        waitFor(activity::isFinishing);
        assertTrue(LoginModel.isLoggedIn()); // the Google sign-in was started and signed in
    }
}
