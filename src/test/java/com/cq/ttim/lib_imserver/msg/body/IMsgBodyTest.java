/*
 * Checks that DialogueData gives a stored IMDialogueInfo a typed body chosen by its type string,
 * once IMsgBody.register has run. "Txt" gives a TxtMsgBody, "Img" gives an ImgMsgBody and "Voice"
 * gives an UnknownMsgBody. It then builds an outgoing text with TxtMsgBody.send and checks the
 * JSON it writes.
 */
package com.cq.ttim.lib_imserver.msg.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.cq.ttim.lib_imserver.data.DialogueData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Typed IM message bodies read from and written to JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMsgBodyTest {

    @Test
    public void readsStoredMessagesByTypeAndWritesOutgoingText() throws Exception {
        IMsgBody.register();
        DialogueData txt = new DialogueData(new IMDialogueInfo(1L, "Txt", 99L, 1000L, "{\"content\":\"hi\",\"shortLink\":\"s.example/1\"}"));
        assertEquals("hi", ((TxtMsgBody) txt.getBody()).content);
        assertEquals("s.example/1", ((TxtMsgBody) txt.getBody()).shortLink);

        DialogueData img = new DialogueData(new IMDialogueInfo(2L, "Img", 99L, 1000L, "{\"rawUrl\":\"http://img.example/a.png?x=1\"}"));
        // The URL, query included, is kept as written.
        assertEquals("http://img.example/a.png?x=1", ((ImgMsgBody) img.getBody()).rawUrl);

        // An unknown type still gets a body, whose preview is the fixed "[未知消息]".
        DialogueData other = new DialogueData(new IMDialogueInfo(3L, "Voice", 99L, 1000L, "{}"));
        assertTrue(other.getBody() instanceof UnknownMsgBody);
        assertEquals("[未知消息]", other.getBody().sessionContent());

        TxtMsgBody sent = TxtMsgBody.send("hello");
        JSONObject body = sent.sendBody();
        assertEquals("hello", body.getString("content"));
        // The outgoing JSON carries the same send id the message reports.
        assertEquals(sent.sendId(), body.getString("sendId"));
        assertEquals("Txt", sent.msgType());
        // Each send makes a new id, so two texts never share one.
        assertNotEquals(sent.sendId(), TxtMsgBody.send("again").sendId());
    }
}
