/*
 * Checks that ChatTypeConfig answers from loaded items first and from built-in limits otherwise.
 * With no items, CHAT_SAY gives 500, DM_SAY gives 20 and an unknown id such as 7 gives -1. After
 * one DM_SAY item is loaded, that same object is returned, while CHAT_SAY keeps its built-in
 * limit.
 */
package com.dorraro.base.bottom.chat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Word limits of the chat input types: loaded ones win, the built-in ones fill the gaps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatTypeConfigTest {

    @Test
    public void chatTypesFallBackToBuiltInLimits() {
        ChatTypeConfig config = ChatTypeConfig.getInstance();
        config.setItems(null);
        assertEquals(500, config.getItem(ChatTypeItem.CHAT_SAY).getWordLimit());
        assertEquals(20, config.getItem(ChatTypeItem.DM_SAY).getWordLimit());
        assertEquals(-1, config.getItem(7).getWordLimit());

        ChatTypeItem barrage = new ChatTypeItem();
        barrage.setId(ChatTypeItem.DM_SAY);
        barrage.setWordLimit(30);
        config.setItems(Collections.singletonList(barrage));
        assertSame(barrage, config.getItem(ChatTypeItem.DM_SAY));
        assertEquals(500, config.getItem(ChatTypeItem.CHAT_SAY).getWordLimit());
        // Resets the shared singleton so the loaded item cannot leak into other tests that call
        // getInstance.
        config.setItems(null);
    }
}
