/*
 * Drives MyCarNumberPresenter without any UI through Screen, a fake view that records each
 * callback as a short string in calls. The presenter's requests return asynchronously. After each
 * call the test therefore uses settle to wait until the running total of recorded callbacks
 * reaches the expected count. At the end it compares the whole recorded sequence at once.
 */
package com.galnotec.live.wear.presenter;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.wear.bean.CarNumberPoolBean;
import com.galnotec.live.wear.bean.MyCarNumberBean;
import com.galnotec.live.wear.view.IMyCarNumberView;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Choosing a plate number from the pool, and wearing it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyCarNumberPresenterTest {

    /**
     * The lifecycle is set to RESUMED in the constructor, so anything the presenter ties to this
     * view is active from the start.
     */
    static class Screen implements IMyCarNumberView {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> calls = new ArrayList<>();

        Screen() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showLicensePool(List<CarNumberPoolBean> licenses) {
            for (CarNumberPoolBean b : licenses) calls.add("pool " + b.getLicenseId());
        }
        public void showMyCarNumbers(MyCarNumberBean bean) { calls.add("mine"); }
        public void showWearResult(String s) { calls.add("chosen " + s); }
        public void showWearError(int code, String msg) { calls.add("refused " + code); }
        public void showTypeChanged(long licenseId, String s) { calls.add("worn " + licenseId + " " + s); }
    }

    /** Waits until the screen has been told this many things in all. */
    private static void settle(Screen screen, int calls) throws InterruptedException {
        // Only the count is checked, and it is a running total, so each later wait asks for one
        // more than the one before.
        waitFor(() -> screen.calls.size() >= calls);
    }

    @Test
    public void choosesAFreeNumberAndWearsIt() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("plate-device-" + System.nanoTime());
        ScreensSocialApis.register(server);
        server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId()).nobleLevel = 2;
        Screen screen = new Screen();
        MyCarNumberPresenter presenter = new MyCarNumberPresenter(screen);

        // Asks for the numbers after 10007; ten come back, starting with 10008.
        presenter.loadLicensePool(10007);
        settle(screen, 10);
        assertEquals("pool 10008", screen.calls.get(0)); // the numbers after the last one shown
        assertEquals(10, screen.calls.size());
        // Clearing resets the running total, so the counts passed to settle start again from 1.
        screen.calls.clear();
        presenter.confirmWear("10008", "0");
        settle(screen, 1);
        // With a plate held, this call is refused with code 553051, and the same number passed
        // with "1" is then accepted.
        presenter.confirmWear("10009", "0"); // a plate is held: the server asks first
        settle(screen, 2);
        presenter.confirmWear("10009", "1");
        settle(screen, 3);
        presenter.changeLicenseType("10009", "1");
        settle(screen, 4);
        assertEquals("[chosen 0, refused 553051, chosen 1, worn 10009 1]", screen.calls.toString());
    }
}
