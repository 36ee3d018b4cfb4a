/*
 * Sorts SessionData built from IMSessionInfo records and checks their order and previews. A higher
 * sort value comes first, and then a newer last-message time. Each session stores its last message
 * as the JSON of an IMDialogueInfo whose "Txt" body carries the text.
 */
package com.cq.ttim.lib_imserver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cq.library.json.JsonUtils;
import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.cq.ttim.lib_imserver.msg.body.IMsgBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The session list: pinned sessions first, then the newest last message; its preview text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionDataTest {

    private static SessionData session(String id, long sort, long time, String text) {
        IMSessionInfo info = new IMSessionInfo();
        info.setSessionId(id);
        info.setSort(sort);
        // A null text stores a chat message that is not JSON. That session has no message to read,
        // sorts last and has a null preview.
        info.setChatMsg(text == null ? "not json" : JsonUtils.toJsonOrDefault(
                new IMDialogueInfo(1L, "Txt", 7L, time, "{\"content\":\"" + text + "\"}"), ""));
        return new SessionData(info);
    }

    @Test
    public void sortsPinnedThenNewestAndPreviewsTheLastMessage() {
        // The body types are registered before the sessions are built and their messages read.
        IMsgBody.register();
        List<SessionData> list = new ArrayList<>();
        list.add(session("old", 0, 1000, "a"));
        list.add(session("new", 0, 3000, "b"));
        list.add(session("pinned", 5, 500, "c"));
        list.add(session("broken", 0, 0, null));
        Collections.sort(list);

        StringBuilder order = new StringBuilder();
        for (SessionData data : list) order.append(data.getSessionId()).append(' ');
        // "pinned" has sort 5 and leads even though its message time, 500, is the oldest. Then
        // "new" at 3000 comes before "old" at 1000, and "broken" is last.
        assertEquals("pinned new old broken ", order.toString());
        assertEquals("b", list.get(1).getSessionContent());
        // The session's time is the time of its last message.
        assertEquals(3000L, list.get(1).getTime());
        assertNull(list.get(3).getSessionContent());
    }
}
