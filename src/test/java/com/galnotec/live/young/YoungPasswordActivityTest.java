/*
 * Exercises the guardian password screen in its two modes: setting (startForOpen) and clearing
 * (start). Each screen is built by letting a throwaway caller activity start it and replaying the
 * intent it started. Digits go into the EditText and the next-button handler is called directly.
 * The password lives in the default XMMap under "key_psw", which is shared across tests, so it is
 * removed before the set flow and after every test. Outcomes are read from the latest toast, the
 * hint text, the row of boxes and YoungHelper.hasPassword.
 */
package com.galnotec.live.young;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.im.app.IMActivity;
import com.cq.library.mmap.XMMap;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.android.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Young mode guardian password: set by entering 4 digits twice, cleared by entering it again; kept under key_psw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YoungPasswordActivityTest {

    /**
     * Runs after every test, including failing ones, so a password stored here cannot carry into
     * the next test that uses the default store.
     */
    @After
    public void clearPassword() {
        XMMap.createDefault().remove("key_psw");
    }

    /**
     * isOpen picks the setting entry point with request code 1, otherwise the clearing one with
     * request code 2; replaying the started intent lets the screen see the extras its entry point
     * set.
     */
    private static YoungPasswordActivity open(boolean isOpen) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (isOpen) {
            YoungPasswordActivity.startForOpen(caller, 1);
        } else {
            YoungPasswordActivity.start(caller, 2);
        }
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(YoungPasswordActivity.class, started).setup().get();
    }

    /** Types the digits and runs the next button's handler (the button drops taps closer than 500 ms). */
    private static void enter(YoungPasswordActivity screen, String digits) {
        ((EditText) screen.findViewById(R.id.mPassWord)).setText(digits);
        screen.onNextClick(screen.findViewById(R.id.mNext));
    }

    /**
     * Joins the text of each child box in brackets, so "12" typed into four boxes reads as
     * [*][*][][].
     */
    private static String dots(YoungPasswordActivity screen) {
        LinearLayout boxes = screen.findViewById(R.id.mPassWordView);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            shown.append('[').append(((TextView) boxes.getChildAt(i)).getText()).append(']');
        }
        return shown.toString();
    }

    /**
     * Assumes the latest toast has a custom view that is a TextView and returns its text.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void setsThePasswordTwiceThenClearsIt() {
        AppSetup.routesAndAnalytics();
        // Removes any stored value first so hasPassword starts false before the set flow.
        XMMap.createDefault().remove("key_psw");
        YoungPasswordActivity set = open(true);
        ((EditText) set.findViewById(R.id.mPassWord)).setText("12");
        assertEquals("[*][*][][]", dots(set));

        // Three digits are rejected with the 4-digit prompt and the screen stays on the first
        // step.
        enter(set, "123");
        assertEquals("请输入4位数密码", lastToast());
        // A valid first entry moves to the confirm step but stores nothing yet, as the hasPassword
        // check below shows.
        enter(set, "1234");
        assertEquals("确认监护密码", ((TextView) set.findViewById(R.id.mInputHint)).getText().toString());
        assertFalse(YoungHelper.hasPassword());
        // A mismatching confirmation only toasts; the following correct entry still completes, so
        // the first value survives a mismatch.
        enter(set, "4321");
        assertEquals("密码不匹配，请重新输入", lastToast());
        // A matching confirmation stores the digits as a string under key_psw, sets RESULT_OK,
        // starts YoungActivity and finishes the screen.
        enter(set, "1234");
        assertTrue(YoungHelper.hasPassword());
        assertEquals("1234", XMMap.createDefault().getString("key_psw", null));
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals(YoungActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());

        // Clearing checks the entry against the stored value: a wrong code leaves it in place,
        // while the right one removes it, toasts that young mode is off and finishes the screen.
        YoungPasswordActivity clear = open(false);
        enter(clear, "0000");
        assertEquals("密码不匹配，请重新输入", lastToast());
        assertTrue(YoungHelper.hasPassword());
        enter(clear, "1234");
        assertFalse(YoungHelper.hasPassword());
        assertEquals("青少年模式已经关闭", lastToast());
        assertTrue(clear.isFinishing());
    }

    /** "Forgot password" reaches customer service: a logged-in user gets the chat with the service account. */
    @Test
    public void forgetOpensTheCustomerServiceChat() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "young-cs-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst();
        long service = server.store().newUser().userId;
        server.messages().serviceUserId = service;
        try {
            YoungPasswordActivity screen = open(false);
            screen.findViewById(R.id.mForget).performClick();
            Intent[] chat = new Intent[1];
            waitFor(() -> (chat[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(IMActivity.class.getName(), chat[0].getComponent().getClassName());
            assertEquals(service, chat[0].getLongExtra("customerId", 0));
        } finally {
            server.messages().serviceUserId = 0;
        }
    }
}
