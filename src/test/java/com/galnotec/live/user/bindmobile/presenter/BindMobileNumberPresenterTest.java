/*
 * Tests the bind-phone presenter against a logged-in test backend with the user-market endpoints
 * registered. A recording Screen stands in for the view and logs each callback as a short string,
 * so a whole sequence is compared in one assertion. Phone numbers are built from the user id, so
 * each run gets its own number. The verification code is read straight from the backend store
 * under an area-code-dash-number key. The presenter answers asynchronously, so waitForCalls polls
 * until the expected number of callbacks has arrived.
 */
package com.galnotec.live.user.bindmobile.presenter;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.bindmobile.view.IBindMobileView;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Bind a phone number: a code is sent to the number, and the number is bound with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BindMobileNumberPresenterTest {

    /** The bind screen's side of the presenter, recording what it is told. */
    static class Screen implements IBindMobileView {
        /**
         * The screen owns this registry and names itself as its owner; the presenter reaches it
         * through getLifecycle.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> calls = new ArrayList<>();

        Screen() {
            // The registry is moved to RESUMED at construction, so anything observing it sees an
            // active screen from the start.
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() { return lifecycle; }
        public void startCountdown(Integer countDown) { calls.add("countdown " + countDown); }
        public void onCodeTimeout(int code) { calls.add("timeout"); }
        public void showError(int errCode, String errMsg) { calls.add("error " + errCode); }
        public void onBindSuccess(String mobile, int limit, int count) { calls.add("bound " + mobile + " " + limit + " " + count); }
        public void disableGetCode() { calls.add("disabled"); }
    }

    private BackendServer server;
    private long userId;

    @Before
    public void setUp() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        server = RoomTestBackend.loggedIn("bind-" + System.nanoTime());
        UserMarketApis.register(server);
        // The fetched user id feeds both the phone number and the store lookups in each test.
        userId = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
    }

    private static void waitForCalls(Screen screen, int count) throws InterruptedException {
        // Uses >= rather than ==, so an extra callback does not leave the wait spinning.
        waitFor(() -> screen.calls.size() >= count);
    }

    @Test
    public void sendsACodeAndBindsTheNumberWithIt() throws Exception {
        Screen screen = new Screen();
        BindMobileNumberPresenter presenter = new BindMobileNumberPresenter(screen);
        // For example, user id 42 gives 13900000042.
        String phone = String.valueOf(13900000000L + userId);

        presenter.requestVerifyCode(phone, "86");
        // Requesting a code yields two calls: the get-code button is disabled, then the 60-second
        // countdown starts.
        waitForCalls(screen, 2);
        // The key must match the one the backend filed the code under, "86-" followed by the
        // number.
        presenter.bindMobile(phone, "86", server.store().phoneCodes.get("86-" + phone));
        waitForCalls(screen, 3);

        // The trailing 3 and 0 are the limit and count passed to onBindSuccess.
        assertEquals("[disabled, countdown 60, bound " + phone + " 3 0]", screen.calls.toString()); // a first bind is no change
        assertEquals(phone, server.store().user(userId).mobile);
    }

    @Test
    public void aWrongCodeOrMissingInputBindsNothing() throws Exception {
        Screen screen = new Screen();
        BindMobileNumberPresenter presenter = new BindMobileNumberPresenter(screen);
        String phone = String.valueOf(13700000000L + userId);

        // no number or no code: no request, only a hint
        presenter.requestVerifyCode("", "86");
        // A code of a single space counts as missing. Neither call reaches the screen, so the call
        // list stays empty.
        presenter.bindMobile(phone, "86", " ");
        assertTrue(screen.calls.isEmpty());

        presenter.requestVerifyCode(phone, "86");
        waitForCalls(screen, 2);
        // Chooses a code that cannot equal the stored one: if the stored code is 000000 it sends
        // 111111, otherwise 000000.
        presenter.bindMobile(phone, "86", "000000".equals(server.store().phoneCodes.get("86-" + phone)) ? "111111" : "000000");
        waitForCalls(screen, 3);

        // The wrong code ends in showError with 552002, and the store's mobile stays null.
        assertEquals("[disabled, countdown 60, error 552002]", screen.calls.toString());
        assertNull(server.store().user(userId).mobile);
    }
}
