/*
 * Feeds four socket replies to a UIMsgContext that has a builder only for ChatMsg, and records
 * what reaches the event bus under the watched key. Only the reply with status 1, a registered fc
 * and a non-empty result is posted, and its result string becomes the row's data unchanged.
 */
package com.dorraro.base.bottom.chat.list2.context;

import static org.junit.Assert.assertEquals;

import com.cq.lib.bus.RxEvent;
import com.cq.library.bus.BusMsg;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.app.TestApp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Socket replies become chat rows on the bus only through a builder registered for their fc. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UIMsgContextTest {

    static class Row extends UIMsg<String> {
        Row(String text) { super(text); }
    }

    @Test
    public void onlyASuccessfulReplyWithABuilderReachesTheChat() throws Exception {
        List<Object> posted = new ArrayList<>();
        // Subscribes before any reply is handled, and the check follows straight after, so only
        // posts made during the handleResponse calls are counted.
        Disposable d = RxEvent.observeType(BusMsg.class)
                .filter(m -> "0x000009e".equals(m.getKey()))
                .subscribe(m -> posted.add(((UIMsg) m.getValue()).data));
        UIMsgContext context = new UIMsgContext();
        context.registerBuilder("ChatMsg", Row::new);

        context.handleResponse("ChatMsg", new JSONObject().put("status", 1).put("result", "{\"msg\":\"hi\"}"));
        context.handleResponse("ChatMsg", new JSONObject().put("status", 0).put("result", "{\"msg\":\"no\"}"));
        context.handleResponse("RoomJoin", new JSONObject().put("status", 1).put("result", "{\"msg\":\"no\"}"));
        context.handleResponse("ChatMsg", new JSONObject().put("status", 1).put("result", ""));
        // Ends the subscription so it stops collecting from the shared bus before later tests run.
        d.dispose();
        assertEquals("[{\"msg\":\"hi\"}]", posted.toString());
    }
}
