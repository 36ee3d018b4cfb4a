/*
 * Opens the account security menu on a phone-sized screen against the test backend and checks its
 * four rows. The first test reads each row's first child as its title and checks that it shows on
 * screen. The second test clicks the rows before and after the server holds a phone number for the
 * user. Without one, both the phone row and the trade password row open the phone bind dialog.
 * With one, they open the bound-number page and the trade password page, and the mailbox and
 * logout rows open their own screens. Starts are read through opened, which polls because a row
 * may wait for a server answer before navigating.
 */
package com.galnotec.live.setting.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.bind.dialog.phone.PhoneBindDialog;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account security menu: its rows show their titles, each opens its screen; phone and trade password depend on a bound phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class AccountsSecurityActivityTest {

    /** The screen the row opens, once the answer it waits for came. */
    private static Intent opened(Application app) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds. Each round runs queued main-thread work
        // and then looks for a newly started activity; null means nothing started.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static String screen(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Returns the simple class name, so a.b.PhoneBindDialog gives PhoneBindDialog and the
        // assertions don't depend on packages.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void rowsShowTheirTitles() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("secure-titles-" + System.nanoTime());
        AccountsSecurityActivity activity = Robolectric.buildActivity(AccountsSecurityActivity.class).setup().get();
        PhoneScreen.show(activity, "accounts-security");
        int[] rows = {R.id.phone_bind, R.id.second_level_cipher, R.id.ecuritys_mailbox, R.id.account_logout};
        String[] titles = {"绑定手机号", "交易密码", "安全邮箱", "注销账号"};
        for (int i = 0; i < rows.length; i++) {
            // A row's title is taken to be its first child, cast to TextView; the cast fails if
            // the row's layout puts something else first.
            TextView title = (TextView) ((ViewGroup) activity.findViewById(rows[i])).getChildAt(0);
            assertEquals(titles[i], title.getText().toString());
            assertTrue(PhoneScreen.onScreen(title));
        }
    }

    @Test
    public void rowsOpenTheirScreensByPhoneState() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (FUser says whether the user is a guest)
        BackendServer server = RoomTestBackend.loggedIn("secure-" + System.nanoTime());
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        Application app = RuntimeEnvironment.getApplication();

        AccountsSecurityActivity.start(app);
        // The menu is built from the intent its own start method produced, so launching through
        // start is covered too.
        AccountsSecurityActivity activity = Robolectric.buildActivity(AccountsSecurityActivity.class, opened(app)).setup().get();

        activity.findViewById(R.id.phone_bind).performClick();
        Intent bind = opened(app);
        assertEquals("PhoneBindDialog", screen(bind));
        // the bind dialog's 关闭 shows whole below the status band, and a finger's tap on it closes the dialog
        PhoneBindDialog dialog = Robolectric.buildActivity(PhoneBindDialog.class, bind).setup().visible().get();
        View window = PhoneScreen.show(dialog, "phone-bind-dialog");
        View close = dialog.findViewById(com.cq.business.login_basic.R.id.iv_back);
        int[] at = new int[2];
        // getLocationInWindow fills at with x and then y; only the y value is compared with the
        // status bar height.
        close.getLocationInWindow(at);
        assertTrue(PhoneScreen.onScreen(close) && at[1] >= AppExtKt.getStatusBarHeight(dialog));
        PhoneScreen.tap(window, close);
        assertTrue(dialog.isFinishing());
        activity.findViewById(R.id.second_level_cipher).performClick();
        // Without a bound phone, the trade password row also leads to phone binding.
        assertEquals("PhoneBindDialog", screen(opened(app)));

        // Only the server store changes here, yet the next clicks take the bound-phone branch
        // without the menu being reopened.
        server.store().user(me).mobile = "13800000002";
        activity.findViewById(R.id.phone_bind).performClick();
        Intent bound = opened(app);
        assertEquals("BindedMobileActivity", screen(bound));
        // The bound-number page receives the stored number under mobilenum.
        assertEquals("13800000002", bound.getStringExtra("mobilenum"));
        activity.findViewById(R.id.second_level_cipher).performClick();
        assertEquals("TradePwdActivity", screen(opened(app)));
        activity.findViewById(R.id.ecuritys_mailbox).performClick();
        assertEquals("SecurityMailboxActivity", screen(opened(app)));
        activity.findViewById(R.id.account_logout).performClick();
        assertEquals("LogoutV2Activity", screen(opened(app)));
    }
}
