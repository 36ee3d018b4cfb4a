/*
 * Registers two teases on the shared backend and opens a watched room. It then follows a chat
 * row's click through the popup, the tease dialog and the played result. The chat rows are read
 * straight from the adapter, so each step waits for the newest row to change type. The last part
 * runs groupMuds on a worker thread with a single very long name, to check that the name ends up
 * on a row by itself.
 */
package com.galnotec.live.room.mud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.chat.chatbean.MudMsgBean;
import com.galnotec.live.room.chat2.item.UIMudMsg;
import com.galnotec.live.room.mud.bean.MudBean;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.RoomApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Tapping a chat row offers "tease"; the tease list's pick is played on that user over the room socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MudDialogTest {

    @Test
    public void aChatRowsTeaseIsPlayedOnItsSender() throws Exception {
        RoomApis apis = RoomApis.register(BackendServer.shared());
        // poke is offered at 0 and pie at 30, so poke is the free tease that is played at once
        // below.
        apis.offerMud(5, "poke", 0, "");
        apis.offerMud(6, "pie", 30, "cake");
        RoomWatchActivity room = RoomScreens.watchNewRoom("mud");
        try {
            List<UIMsg> rows = room.getBottomHolder().chatContainer.adapter.messages;
            room.sendMessage("ChatMsg", "{\"user\":{\"userId\":77,\"nickName\":\"alice\"},\"msg\":\"hi\"}");
            RoomScreens.waitFor(() -> !rows.isEmpty() && rows.get(rows.size() - 1).data instanceof com.galnotec.live.room.chat.chatbean.ChatMsg);
            // Clicking the newest row, the ChatMsg from user 77, opens the popup that holds the
            // tease action.
            rows.get(rows.size() - 1).onItemClick(room);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(R.id.click_mud).performClick();
            assertFalse(popup.isShowing());

            MudDialog dialog = (MudDialog) ShadowDialog.getLatestDialog();
            // The hint names the clicked row's sender, so the pick is aimed at alice.
            assertEquals("@alice", dialog.hintView.getText().toString());
            RoomScreens.waitFor(() -> dialog.pager.getChildCount() > 0);
            ViewGroup page = (ViewGroup) dialog.pager.getChildAt(0);
            // Both teases fit on the first page, and pie comes second, in the order they were
            // registered.
            assertEquals(2, page.getChildCount());
            assertEquals("pie", ((TextView) page.getChildAt(1)).getText().toString());
            // the free one is played at once
            page.getChildAt(0).performClick();
            assertFalse(dialog.isShowing());
            RoomScreens.waitFor(() -> rows.get(rows.size() - 1) instanceof UIMudMsg);
            MudMsgBean played = (MudMsgBean) rows.get(rows.size() - 1).data;
            // The played message runs from the current user to 77, the sender of the clicked row.
            assertEquals(FUser.INSTANCE.getUserId(), played.getPlayId());
            assertEquals(77, played.getToPlayId());
            assertEquals("poke", played.getMsg());

            // a tease wider than the screen gets a row of its own
            MudBean wide = new MudBean();
            // new char[200] holds 200 NUL chars; replacing each one with pie gives a 600-character
            // name.
            wide.setMudName(new String(new char[200]).replace("\0", "pie"));
            // Run on a daemon thread with a ten-second limit, so a grouping that never ends fails
            // the test instead of hanging the run.
            FutureTask<Integer> pages = new FutureTask<>(() -> dialog.groupMuds(Arrays.asList(wide)).size());
            Thread grouping = new Thread(pages);
            grouping.setDaemon(true);
            grouping.start();
            assertEquals(1, (int) pages.get(10, TimeUnit.SECONDS));
        } finally {
            room.presenter.closeSocket();
        }
    }
}
