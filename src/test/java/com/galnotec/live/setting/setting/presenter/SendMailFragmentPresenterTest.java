/*
 * Checks the order of view callbacks that the mailbox presenter produces against the test backend,
 * whose ScreensSocialApis records each mailed code per user. A Page fake stands in for the view:
 * it stays RESUMED and logs every callback as a string. step runs one presenter call and waits
 * until at least one new event arrives, so each test is a chain of request-then-callback pairs.
 * The expected event lists therefore record both the success paths and each refusal.
 */
package com.galnotec.live.setting.setting.presenter;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.setting.model.SecurityMailboxModel;
import com.galnotec.live.setting.setting.view.SendMailFragmentView;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.galnotec.live.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Security mailbox: a code is mailed to the address, sent back to bind it, and again to unbind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SendMailFragmentPresenterTest {

    private ScreensSocialApis apis;
    private long userId;

    static class Page implements SendMailFragmentView {
        /**
         * The registry is moved to RESUMED in the constructor, so the presenter sees an active
         * view throughout the test.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> events = new ArrayList<>();

        Page() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        public Lifecycle getLifecycle() { return lifecycle; }
        public void onMailBound(String address) { events.add("bound " + address); }
        public void onMailUnbound(String message) { events.add("unbound"); }
        public void startCountdown(int time) { events.add("countdown " + time); }
        public void resetSendState() { events.add("reset"); }
    }

    @Before
    public void setUp() throws Exception {
        String device = "mailbox-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        apis = ScreensSocialApis.register(server);
        // The backend keys the device's user as "alone:" plus the device name; that id is the key
        // under which mailed codes are recorded.
        userId = server.store().userFor("alone:" + device).userId;
    }

    private String mailedCode() {
        String sent = apis.mailedCodes.get(userId);
        return sent.substring(sent.lastIndexOf(' ') + 1);
    }

    private void step(Page page, Runnable action) throws InterruptedException {
        int before = page.events.size();
        action.run();
        // Comparing with the size taken before the call lets step work however many events are
        // already logged.
        waitFor(() -> page.events.size() > before);
    }

    @Test
    public void bindsWithTheMailedCodeThenUnbinds() throws Exception {
        Page page = new Page();
        SendMailFragmentPresenter presenter = new SendMailFragmentPresenter(page);
        step(page, () -> presenter.sendMailCode("me@mail.example"));
        String code = mailedCode();
        step(page, () -> presenter.verifyMailCode(code));
        // Sending logs a 60-second countdown, and the correct code logs the bound address.
        assertEquals("[countdown 60, bound me@mail.example]", page.events.toString());
        // The backend's mailbox state must then report a bound mail.
        assertEquals(1, new SecurityMailboxModel().getMailboxState().blockingFirst().isBindMail() ? 1 : 0);

        page.events.clear();
        step(page, presenter::sendUnbindMailCode);
        String unbindCode = mailedCode();
        // Unbinding repeats the send-then-confirm pair with a freshly mailed code.
        step(page, () -> presenter.confirmMailCode(unbindCode));
        assertEquals("[countdown 60, unbound]", page.events.toString());
        assertFalse(new SecurityMailboxModel().getMailboxState().blockingFirst().isBindMail());
    }

    @Test
    public void aBadAddressOrWrongCodeResetsTheSendButton() throws Exception {
        Page page = new Page();
        SendMailFragmentPresenter presenter = new SendMailFragmentPresenter(page);
        // A malformed address is refused: it logs a reset and no countdown.
        step(page, () -> presenter.sendMailCode("not-an-address"));
        step(page, () -> presenter.sendMailCode("me@mail.example"));
        String code = mailedCode();
        // Picks whichever of two fixed codes differs from the mailed one, so the code sent back is
        // always wrong.
        step(page, () -> presenter.verifyMailCode(code.equals("000000") ? "111111" : "000000"));
        // nothing bound yet: asking for an unbind code is refused too
        step(page, presenter::sendUnbindMailCode);
        // Three refusals each log a reset; only the valid send logs a countdown.
        assertEquals("[reset, countdown 60, reset, reset]", page.events.toString());
        // The failed attempts left no mailbox stored for this user.
        assertFalse(apis.mailboxes.containsKey(userId));
    }
}
