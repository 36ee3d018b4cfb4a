package com.galnotec.live.market.vip2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.galnotec.live.market.vip2.bean.NobleDataBean;
import com.galnotec.live.market.vip2.bean.NobleSaleInfoBean;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.galnotec.live.app.TestApp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The noble center shows the noble config and the user's sale info only when both load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VipPresenterV2Test {

    static class Page implements IVipActivityV2 {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> calls = new ArrayList<>();

        Page() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showNobleSaleInfo(NobleDataBean data, NobleSaleInfoBean sale) {
            calls.add("shown " + (data != null) + " " + (sale != null));
        }
        public void showNobleSaleError() { calls.add("hidden"); }
    }

    /** Waits until the page has been told this many things in all. */
    private static void settle(Page page, int calls) throws InterruptedException {
        waitFor(() -> page.calls.size() >= calls);
    }

    @Test
    public void showsConfigAndSaleInfoTogetherOrHides() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("vip-page-device");
        Page page = new Page();
        VipPresenterV2 presenter = new VipPresenterV2();
        presenter.onAttach(page);

        // the noble config file is not on the static host (another test of this run may have put it)
        server.store().files.remove("/system/noble/config/noble_andriod_ecology_2.json");
        presenter.loadNobleData();
        settle(page, 1);
        server.putFile("/system/noble/config/noble_andriod_ecology_2.json", "{}".getBytes(StandardCharsets.UTF_8));
        presenter.loadNobleData();
        settle(page, 2);
        assertEquals("[hidden, shown true true]", page.calls.toString());
    }
}
