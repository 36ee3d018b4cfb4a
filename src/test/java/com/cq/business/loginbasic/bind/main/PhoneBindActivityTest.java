/*
 * Drives PhoneBindActivity in two tests. The first starts it from a plain activity and waits for
 * the area code to load. It then enters a number and asks the backend for a code, reading that
 * code from the store's phoneCodes map. Finally it binds after confirming the agreement dialog,
 * and checks that the store user's mobile is set only after that confirmation. The second test
 * lays the screen out at phone size, checks that the close icon sits whole below the status bar,
 * then taps it and waits for the activity to finish.
 */
package com.cq.business.loginbasic.bind.main;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.login_basic.R;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Phone binding: a code is sent to the number, the agreement is asked for, then the number is bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PhoneBindActivityTest {

    @Test
    public void sendsACodeAndBindsAfterTheAgreement() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "bind-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        Store.User me = server.store().userFor("alone:" + device);
        // The number is 139 followed by nanoTime modulo 100000000. For example, nanoTime
        // 1234567890123 gives 13967890123, while a remainder below 10000000 gives a shorter
        // number.
        String phone = "139" + (System.nanoTime() % 100000000L);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneBindActivity.Companion.start(caller, "13");
        Intent started = shadowOf(caller).getNextStartedActivity();
        PhoneBindActivity activity = Robolectric.buildActivity(PhoneBindActivity.class, started).setup().get();
        TextView area = activity.findViewById(R.id.tv_area_code);
        // The area code is filled in asynchronously, so the test waits until the field has text.
        waitFor(() -> area.length() > 0);
        assertEquals("+86", area.getText().toString());

        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_auth_code).performClick();
        // The store key may be written with or without the plus sign, so both forms are polled.
        waitFor(() -> server.store().phoneCodes.containsKey("+86-" + phone) || server.store().phoneCodes.containsKey("86-" + phone));
        // Reads the plus-sign key, falling back to the key without it.
        String code = server.store().phoneCodes.getOrDefault("+86-" + phone, server.store().phoneCodes.get("86-" + phone));
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(code);
        assertTrue(activity.findViewById(R.id.btn_bind).isEnabled());

        activity.findViewById(R.id.btn_bind).performClick();
        android.app.Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ConfirmDialog && agreement.isShowing());
        // The number must not be bound before the agreement is confirmed.
        assertNull(me.mobile);
        agreement.findViewById(com.galnotec.live.dialog.R.id.dialog_sure).performClick();
        // Binding completes asynchronously, so the stored mobile and the activity finishing are
        // awaited together.
        waitFor(() -> phone.equals(me.mobile) && activity.isFinishing());
        assertEquals(phone, me.mobile);
        assertTrue(activity.isFinishing());
    }

    /** 关闭 shows below the status bar and a finger's tap on it leaves the binding. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void closesByFingerBelowTheStatusBar() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("bind-close-" + System.nanoTime());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneBindActivity.Companion.start(caller, "13");
        // visible() attaches the window so the views get real screen coordinates for the checks
        // below.
        PhoneBindActivity activity = Robolectric.buildActivity(PhoneBindActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        View window = PhoneScreen.show(activity, "phone-bind");
        View close = activity.findViewById(R.id.iv_close);
        int[] at = new int[2];
        // at[1] is the icon's top in window coordinates, which must be at least the status bar
        // height.
        close.getLocationInWindow(at);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(PhoneScreen.onScreen(close) && at[1] >= AppExtKt.getStatusBarHeight(activity));
        assertTrue(close.getGlobalVisibleRect(seen) && seen.height() == close.getHeight()); // shown whole, not cut by its bar
        // Taps by position, as a finger would, rather than calling performClick on the view.
        PhoneScreen.tap(window, close);
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
