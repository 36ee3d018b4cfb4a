/*
 * Drives a watch room end to end. A chat message from user 78, nicknamed "bob", is pushed through
 * the room socket, and the test waits for it to become the last adapter row. It then clicks that
 * row and works on the latest popup Robolectric recorded. The popup's content is measured and laid
 * out here so the "@" item has a real size before it is clicked, and the chat input is polled
 * until it holds the mention. The socket is closed in finally so a failing assertion does not
 * leave the room connected.
 */
package com.galnotec.live.room.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.chat.chatbean.ChatMsg;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Tapping a chat row opens the user popup; its "@" item can be seen and tapped and puts "@name " in the chat input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatOptionWindowTest {

    @Test
    public void theAtItemMentionsTheSenderInTheInput() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("chat-at");
        try {
            // This is the adapter's live list, and the wait lambda reads it again on each poll, so
            // rows added after this line are seen.
            List<UIMsg> rows = room.getBottomHolder().chatContainer.adapter.messages;
            room.sendMessage("ChatMsg", "{\"user\":{\"userId\":78,\"nickName\":\"bob\"},\"msg\":\"hello\"}");
            // Waits until the last row wraps a ChatMsg, so a row of another kind appended to the
            // list is not the one clicked.
            RoomScreens.waitFor(() -> !rows.isEmpty() && rows.get(rows.size() - 1).data instanceof ChatMsg);
            rows.get(rows.size() - 1).onItemClick(room);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());

            View content = popup.getContentView();
            // Measuring at the popup's width, with at most 1280 px of height, and then laying out
            // gives the child views nonzero bounds, which the size check on the "@" item needs.
            content.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            TextView at = content.findViewById(R.id.click_at);
            assertTrue(at.getHeight() > 0 && at.getWidth() > 0);
            assertTrue(at.getText().toString().startsWith("@"));
            // performClick returns true only when a click listener is attached, so this also
            // checks that the item is wired.
            assertTrue(at.performClick());
            assertFalse(popup.isShowing());

            EditText input = room.findViewById(R.id.mEditText);
            // The input is polled before the exact comparison so the check holds even if the text
            // arrives after the click returns.
            RoomScreens.waitFor(() -> "@bob ".contentEquals(input.getText()));
            assertEquals("@bob ", input.getText().toString());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
