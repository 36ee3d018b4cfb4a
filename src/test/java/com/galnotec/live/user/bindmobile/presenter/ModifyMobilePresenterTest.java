/*
 * Tests the change-phone presenter. It sends a code to the user's currently bound number and
 * verifies it before any change. Each test writes the bound number and area code straight into the
 * backend's user record. A recording Screen logs the callbacks as strings that are compared in a
 * single assertion. checkValidTime must run before verifyCode, because it requests the code that
 * verifyCode then checks; waitForCalls polls for the asynchronous answers.
 */
package com.galnotec.live.user.bindmobile.presenter;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.bindmobile.view.IModifyMobileView;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.backend.UserMarketApis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Change the bound phone: a code goes to the old number and must be checked first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModifyMobilePresenterTest {

    /**
     * Records each view callback as one string; the get-code button's state is logged with its
     * boolean value.
     */
    static class Screen implements IModifyMobileView {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> calls = new ArrayList<>();

        Screen() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() { return lifecycle; }
        public void startCountdown(int countDown) { calls.add("countdown " + countDown); }
        public void onCodeTimeout(int code) { calls.add("timeout"); }
        public void showError(int errCode, String errMsg) { calls.add("error " + errCode); }
        public void onModifySuccess() { calls.add("verified"); }
        public void setGetCodeEnabled(boolean enabled) { calls.add("enabled " + enabled); }
    }

    private BackendServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        server = RoomTestBackend.loggedIn("modify-" + System.nanoTime());
        UserMarketApis.register(server);
        // Holding the backend's own record lets the tests set mobile and areaCode directly, and
        // the backend reads those values when it answers.
        user = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
    }

    private static void waitForCalls(Screen screen, int count) throws InterruptedException {
        waitFor(() -> screen.calls.size() >= count);
    }

    @Test
    public void theOldNumbersCodeIsVerified() throws Exception {
        // The number is derived from the user id, for example 13600000042 for id 42.
        user.mobile = String.valueOf(13600000000L + user.userId);
        user.areaCode = "86";
        Screen screen = new Screen();
        ModifyMobilePresenter presenter = new ModifyMobilePresenter(screen);

        presenter.checkValidTime();
        // The two expected calls are "enabled false" followed by "countdown 60".
        waitForCalls(screen, 2);
        // The code is looked up under "86-" plus the number, matching the area code set above.
        presenter.verifyCode(server.store().phoneCodes.get("86-" + user.mobile));
        waitForCalls(screen, 3);
        assertEquals("[enabled false, countdown 60, verified]", screen.calls.toString());
    }

    @Test
    public void noBoundNumberOrAWrongCodeIsRefused() throws Exception {
        Screen screen = new Screen();
        ModifyMobilePresenter presenter = new ModifyMobilePresenter(screen);
        presenter.checkValidTime();
        // With no bound number there are three calls: the button is disabled, a timeout is
        // reported and error 400 follows.
        waitForCalls(screen, 3);
        assertEquals("[enabled false, timeout, error 400]", screen.calls.toString());

        // The number is bound only in the store after the failed attempt, and the same presenter
        // can then request a code successfully.
        user.mobile = String.valueOf(13500000000L + user.userId);
        user.areaCode = "86";
        screen.calls.clear();
        presenter.verifyCode(" ");
        // This is asserted at once, without waiting, so the blank-code check must return before
        // any request is made.
        assertEquals(0, screen.calls.size());
        presenter.checkValidTime();
        waitForCalls(screen, 2);
        // Sends whichever of 000000 and 111111 differs from the stored code, so the verification
        // is certain to fail.
        presenter.verifyCode("000000".equals(server.store().phoneCodes.get("86-" + user.mobile)) ? "111111" : "000000");
        waitForCalls(screen, 3);
        // The wrong code is refused with 552002 after the usual disable and countdown.
        assertEquals("[enabled false, countdown 60, error 552002]", screen.calls.toString());
    }
}
