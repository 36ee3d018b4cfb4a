package com.galnotec.live.gift2.model;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.galnotec.live.app.TestApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Gift images are versioned by the server's per-gift list, fetched at most every three minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftVersionModelTest {

    private static void serve(BackendServer server, String version) {
        server.route("fee/gift/goods/version", c -> Store.map("list", Arrays.asList(Store.map("giftId", 35, "version", version))));
    }

    private static long asked(BackendServer server) {
        return server.store().calls().stream().filter(c -> c.contains(" fee/gift/goods/version ")).count();
    }

    /** Refreshes, then waits until the server has taken this many version requests in all and its answers have come. */
    private static void refresh(BackendServer server, long asked) throws InterruptedException {
        GiftVersionModel.INSTANCE.refreshVersion();
        waitFor(() -> asked(server) >= asked);
        TestApp.waitForTheWire();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usesServerVersionsAndRefreshesAtMostEveryThreeMinutes() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gift-version-device");
        // another test's screen may have refreshed within three minutes: start unrefreshed, as the app does
        java.lang.reflect.Field last = GiftVersionModel.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        last.setLong(GiftVersionModel.INSTANCE, 0L);
        String fallback = GiftVersionModel.INSTANCE.getVersion(35);
        long asked = asked(server);

        server.route("fee/gift/goods/version", c -> { throw new com.rensano.backend.ApiError(500, "down"); });
        refresh(server, asked + 1);
        assertEquals(fallback, GiftVersionModel.INSTANCE.getVersion(35));

        serve(server, "v1");
        refresh(server, asked + 2);
        assertEquals("v1", GiftVersionModel.INSTANCE.getVersion(35));
        assertEquals(fallback, GiftVersionModel.INSTANCE.getVersion(36));

        serve(server, "v2");
        refresh(server, asked + 2); // too soon: nothing is sent
        assertEquals("v1", GiftVersionModel.INSTANCE.getVersion(35));
    }
}
