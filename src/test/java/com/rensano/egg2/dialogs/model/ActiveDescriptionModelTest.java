/*
 * Routes the description query on a logged-in backend and checks that fetchActiveDescription asks
 * for the JoyEgg business and joins its content lines with newlines.
 */
package com.rensano.egg2.dialogs.model;

import static org.junit.Assert.assertEquals;


import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.galnotec.live.app.TestApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The egg game's rules text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ActiveDescriptionModelTest {

    @Test
    public void joinsTheJoyEggRuleLines() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("egg-rules-device");
        // Any other business name gets an empty list, so a matching result proves that the JoyEgg
        // name was sent.
        server.route("system/description/query", c -> Store.map("businessName", c.required("businessName"),
                "content", "JoyEgg".equals(c.required("businessName")) ? Arrays.asList("1. pick a hammer", "2. smash") : Arrays.asList()));
        try {
            assertEquals("1. pick a hammer\n2. smash", ActiveDescriptionModel.fetchActiveDescription().blockingFirst());
        } finally {
            // Re-registers the game business routes so later tests get their usual rule texts.
            GameBusinessApis.register(server); // the stand-in's own rule texts for later tests
        }
    }
}
