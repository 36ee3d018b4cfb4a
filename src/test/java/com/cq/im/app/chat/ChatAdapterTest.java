/*
 * Feeds the chat adapter four messages, two texts and two images, at 0, 600000, 1200001 and
 * 1200002 ms after a base time. It checks which rows show a time separator, which image addresses
 * it gathers, and its link detection. IMsgBody.register() runs first so the "Txt" and "Img" bodies
 * can be parsed.
 */
package com.cq.im.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.cq.ttim.lib_imserver.data.DialogueData;
import com.cq.ttim.lib_imserver.msg.body.IMsgBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The chat list: time separators every ten minutes, links and the image gallery order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatAdapterTest {

    private static DialogueData msg(long id, String type, long time, String body) {
        return new DialogueData(new IMDialogueInfo(id, type, 99L, time, body));
    }

    @Test
    public void showsTimeAfterTenMinutesAndCollectsImages() {
        IMsgBody.register();
        ChatAdapter adapter = new ChatAdapter(false);
        long t = 1_700_000_000_000L;
        // Every body is JSON: texts carry "content" and images carry "rawUrl".
        adapter.setNewData(new ArrayList<>(Arrays.asList(
                msg(1, "Txt", t, "{\"content\":\"a\"}"),
                msg(2, "Img", t + 600_000L, "{\"rawUrl\":\"http://img.example/1.png\"}"),
                msg(3, "Txt", t + 1_200_001L, "{\"content\":\"b\"}"),
                msg(4, "Img", t + 1_200_002L, "{\"rawUrl\":\"http://img.example/2.png\"}"))));
        // Row 1 lies exactly 600000 ms after row 0 and gets no time. Row 2 lies 600001 ms after
        // row 1 and gets one, so the gap must exceed ten minutes. Row 3 is 1 ms later and gets
        // none.
        assertTrue(adapter.shouldShowTime(0));
        assertFalse(adapter.shouldShowTime(1));
        assertTrue(adapter.shouldShowTime(2));
        assertFalse(adapter.shouldShowTime(3));

        ArrayList<String> urls = new ArrayList<>();
        // Urls are gathered in list order, and position 3 is the second image, so its index among
        // them is 1.
        assertEquals(1, adapter.collectImageUrls(urls, 3));
        assertEquals(Arrays.asList("http://img.example/1.png", "http://img.example/2.png"), urls);

        assertTrue(adapter.containsLink("see https://a.example/x"));
        // A bare digit string does not count as a link.
        assertFalse(adapter.containsLink("call 13800000000"));
    }
}
