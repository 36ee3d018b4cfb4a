/*
 * Feeds JSON messages straight into SocketModel.deliver and records the fc of each one the
 * receiver gets. A second message with a rowguid already seen is dropped. Messages without a
 * rowguid pass every time. After the main looper's clock moves 61 seconds the same rowguid is
 * accepted again, so the memory of seen ids is timed on that clock.
 */
package com.galnotec.socket;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** SocketModel hands incoming messages to its receiver after dropping repeats of a rowguid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketFilterTest {

    @Test
    public void dropsARepeatedRowguidForOneMinute() throws Exception {
        SocketModel model = new SocketModel();
        List<String> got = new ArrayList<>();
        model.setReceiver(msg -> got.add(msg.optString("fc")));

        model.deliver(new JSONObject("{\"fc\":\"A\",\"rowguid\":\"g1\"}"));
        // B repeats g1 right after A and is dropped.
        model.deliver(new JSONObject("{\"fc\":\"B\",\"rowguid\":\"g1\"}"));
        // C and D carry no rowguid, so neither is checked for repeats and both arrive.
        model.deliver(new JSONObject("{\"fc\":\"C\"}"));
        model.deliver(new JSONObject("{\"fc\":\"D\"}"));
        model.deliver(new JSONObject("{\"fc\":\"E\",\"rowguid\":\"g2\"}"));
        assertEquals("[A, C, D, E]", got.toString());

        // Advancing the main looper past one minute lets g1 through again as F.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        model.deliver(new JSONObject("{\"fc\":\"F\",\"rowguid\":\"g1\"}"));
        assertEquals("[A, C, D, E, F]", got.toString());
    }
}
