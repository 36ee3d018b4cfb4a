package com.galnotec.live.room.optimization;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Noble rights read and switched through NobleRight against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NobleRightTest {

    /** The stand-in has no noble rights: each user's right states, as the server keeps them. */
    private static void serveRights(BackendServer server) {
        Map<Long, Map<String, Object>> rights = new HashMap<>();
        server.route("noble/right/info", c -> rights.computeIfAbsent(c.requireUser().userId, id -> new HashMap<>()));
        server.route("noble/right/update", c -> {
            Store.User user = c.requireUser();
            rights.computeIfAbsent(user.userId, id -> new HashMap<>())
                    .put(c.required("rightId"), Integer.parseInt(c.required("type")));
            return Store.map();
        });
    }

    @Test
    public void switchesTheBarrageRightAndReadsItBack() throws Exception {
        serveRights(RoomTestBackend.loggedIn("noble-device"));
        // a right the server never set counts as unknown (0)
        assertEquals(0, NobleRight.getRightValue(13).blockingFirst());

        NobleRight.requestRight(13, 2).blockingFirst();
        assertEquals(2, NobleRight.getRightValue(13).blockingFirst());
        assertEquals(false, NobleRight.resolveFlag((Integer) NobleRight.getRightValue(13).blockingFirst(), true));

        NobleRight.requestRight(13, 1).blockingFirst();
        assertEquals(true, NobleRight.isRightOn((Integer) NobleRight.getRightValue(13).blockingFirst()));
    }
}
