package com.galnotec.live.gift2.model;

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

    private static void refresh() throws InterruptedException {
        GiftVersionModel.INSTANCE.refreshVersion();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void usesServerVersionsAndRefreshesAtMostEveryThreeMinutes() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gift-version-device");
        // another test's screen may have refreshed within three minutes: start unrefreshed, as the app does
        java.lang.reflect.Field last = GiftVersionModel.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        last.setLong(GiftVersionModel.INSTANCE, 0L);
        String fallback = GiftVersionModel.INSTANCE.getVersion(35);

        server.route("fee/gift/goods/version", c -> { throw new com.rensano.backend.ApiError(500, "down"); });
        refresh();
        assertEquals(fallback, GiftVersionModel.INSTANCE.getVersion(35));

        serve(server, "v1");
        refresh();
        assertEquals("v1", GiftVersionModel.INSTANCE.getVersion(35));
        assertEquals(fallback, GiftVersionModel.INSTANCE.getVersion(36));

        serve(server, "v2");
        refresh();
        assertEquals("v1", GiftVersionModel.INSTANCE.getVersion(35));
    }
}
