/*
 * Walks the mailbox binding screen for a user with no mailbox. The activity is started with a
 * state-0 entry, takes an address, moves to the code page, and sends a code that the test backend
 * records per user. The waits follow the screen's steps, because the code page's views exist only
 * after the next button has been handled, and the hint and countdown change only after the backend
 * answers.
 */
package com.galnotec.live.setting.setting.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Binding a security mailbox: a good address leads to the code page, whose button mails the code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class SecurityMailboxActivityTest {

    @Test
    public void aGoodAddressGetsItsCodeMailed() throws Exception {
        String device = "mailbind-" + System.nanoTime();
        ScreensSocialApis apis = ScreensSocialApis.register(RoomTestBackend.loggedIn(device));
        // The user id is found by the same key the backend gives the device's user, "alone:" plus
        // the device name.
        long me = BackendServer.shared().store().userFor("alone:" + device).userId;

        SecurityMailboxStateBean unbound = new SecurityMailboxStateBean();
        unbound.setState(0);
        // The state-0 bean is passed under mailEntry, and with it the screen starts on the address
        // step that has btn_next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityMailboxActivity.class)
                .putExtra("mailEntry", unbound);
        SecurityMailboxActivity activity = Robolectric.buildActivity(SecurityMailboxActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.btn_next) != null);
        ((EditText) activity.findViewById(R.id.ed_input_mail)).setText("me@mail.example");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_send_verification_code) != null);

        activity.findViewById(R.id.btn_send_verification_code).performClick();
        TextView hint = activity.findViewById(R.id.text_show);
        // Both the backend record and the hint text must change; the hint change shows that the
        // screen handled the answer.
        waitFor(() -> apis.mailedCodes.containsKey(me) && hint.getText().toString().contains("@"));
        // The backend stores the address, a space and then the code, so the prefix shows that the
        // code went to the typed address.
        assertTrue(apis.mailedCodes.get(me).startsWith("me@mail.example "));
        PhoneScreen.show(activity, "security-mailbox-code");
        assertEquals("小云朵向你的邮箱 me@mail.example 发送了验证码", hint.getText().toString());
        assertTrue(PhoneScreen.onScreen(hint));
        TextView codeButton = activity.findViewById(R.id.btn_send_verification_code);
        waitFor(() -> codeButton.getText().toString().endsWith("S"));
        // After sending, the button shows a countdown of digits followed by S, such as 59S.
        assertTrue(codeButton.getText().toString().matches("[0-9]+S"));
    }
}
