/*
 * Drives the PK panel in a watched room by feeding socket messages through room.sendMessage. The
 * first test covers a start message that inflates the panel with both scores, an income update,
 * and a hide message that removes it. The second covers the contributor lists behind the seat, the
 * result card, and the MVP card. In the start message the room's own broadcaster is the blue side
 * and own+1 the red. The panel puts its own broadcaster on the left, so left values come from
 * blue.
 */
package com.galnotec.live.pk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.cq2.user.lib.FUser;
import com.galnotec.live.pk.bean.ContributeBean;
import com.galnotec.live.pk.dialog.ContributionListDialog;

import android.view.View;


import com.rensano.android.activity.R;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PK panel placed over a room: the room's PK messages (a PK start pushed by the socket server) show, score and hide it, the room's own broadcaster on the left; tapping the seats lists the contributors, the end of a PK shows the result card (the MVP card to the MVP). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PKPanelLayoutTest {

    @Test
    public void pkMessagesShowScoreAndHideThePanel() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("pk-panel");
        PKPanelLayout panel = room.findViewById(R.id.mPkPanelLayout);
        try {
            // The panel is not inflated until the first PK message arrives.
            assertFalse(panel.isViewInflated());
            long own = room.getBroadId2();
            // the PK's first score message, as the room's socket brings it
            room.sendMessage("PlayPKHappy", "{\"pkId\":\"pk1\",\"pkType\":1,\"times\":60,"
                    + "\"red\":{\"userId\":" + (own + 1) + ",\"profit\":30},\"blue\":{\"userId\":" + own + ",\"profit\":10}}");
            RoomScreens.waitFor(panel::isViewInflated);
            assertTrue(panel.isViewInflated());
            View root = room.getWindow().getDecorView();
            // The decor view is measured and laid out at 720x1280 so the panel and its children
            // have real sizes. Without it every height and width would be 0.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            assertTrue(panel.isShown() && panel.getHeight() > 0);
            assertTrue(panel.progressBar.getWidth() > 0 && panel.leftValue.getHeight() > 0);
            assertEquals("10", panel.leftValue.getText().toString());
            assertEquals("30", panel.rightValue.getText().toString());
            // a seat tapped before any contributor came opens the empty lists
            panel.leftSeatLayout.performClick();
            // The contribution dialog is created on demand by the tap, so it is null-checked
            // before asking whether it shows.
            RoomScreens.waitFor(() -> panel.contributionDialog != null && panel.contributionDialog.isDialogShowing());
            assertTrue(panel.contributionDialog.isDialogShowing());
            panel.contributionDialog.dismiss();

            // The income update for the own broadcaster sets the left value to 50. It replaces the
            // earlier 10 rather than adding to it, which would give 60.
            room.sendMessage("PlayPKIncomeHappy", "{\"userId\":" + own + ",\"profit\":50}");
            RoomScreens.waitFor(() -> "50".contentEquals(panel.leftValue.getText()));
            assertEquals("50", panel.leftValue.getText().toString());

            // An empty body is enough for the hide message. The panel goes back to uninflated.
            room.sendMessage("PlayPKHideHappy", "{}");
            RoomScreens.waitFor(() -> !panel.isViewInflated());
            assertFalse(panel.isViewInflated());
        } finally {
            room.presenter.closeSocket();
        }
    }

    @Test
    public void seatsOpenTheContributorListsAndTheEndShowsTheResult() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("pk-result");
        PKPanelLayout panel = room.findViewById(R.id.mPkPanelLayout);
        try {
            long own = room.getBroadId2();
            room.sendMessage("PlayPKHappy", "{\"pkId\":\"pk2\",\"pkType\":1,\"times\":60,"
                    + "\"red\":{\"userId\":" + (own + 1) + ",\"profit\":8,\"top\":[{\"userId\":7,\"nickName\":\"seven\",\"profit\":8}]},"
                    + "\"blue\":{\"userId\":" + own + ",\"profit\":5,\"top\":[{\"userId\":3,\"nickName\":\"three\",\"profit\":2},"
                    + "{\"userId\":4,\"nickName\":\"four\",\"profit\":3}]}}");
            RoomScreens.waitFor(panel::isViewInflated);

            // The left seat is the own broadcaster, so the first page of the dialog lists blue's
            // contributors.
            panel.leftSeatLayout.performClick();
            // The wait goes down to the first page's inner adapter, which exists only once that
            // page has bound its list.
            RoomScreens.waitFor(() -> panel.contributionDialog != null && panel.contributionDialog.adapter != null
                    && panel.contributionDialog.adapter.items.get(0).adapter != null);
            ContributionListDialog contributors = panel.contributionDialog;
            assertTrue(contributors.isDialogShowing());
            List<String> left = new ArrayList<>();
            for (ContributeBean b : contributors.adapter.items.get(0).adapter.getData()) left.add(b.getNickName());
            // four (3) comes before three (2), the reverse of the message order, so the list is
            // ordered by profit, largest first.
            assertEquals("[four, three]", left.toString());
            contributors.dismiss();

            // The own broadcaster wins. The expected tip is built from minConsume 100, awardName,
            // and blue's awardCount of 3.
            room.sendMessage("PlayPkResultWindow", "{\"winId\":" + own + ",\"minConsume\":100,\"awardName\":\"积分\",\"overType\":1,"
                    + "\"redInfo\":{\"broadId\":" + (own + 1) + ",\"awardCount\":-3},\"blueInfo\":{\"broadId\":" + own + ",\"awardCount\":3}}");
            RoomScreens.waitFor(() -> panel.resultDialog != null && panel.resultDialog.isShowing());
            assertTrue(panel.resultDialog.isShowing());
            assertEquals("胜利主播未达到100秀币消耗+3积分", panel.resultDialog.tipText.getText().toString());
            panel.resultDialog.dismiss();

            // The viewer who was the winner's MVP gets the MVP card instead.
            room.sendMessage("PlayPkResultWindow", "{\"winId\":" + own + ",\"awardName\":\"积分\",\"overType\":1,\"mvpAwardCount\":2,"
                    + "\"mvpUserId\":" + FUser.INSTANCE.getUserId() + ",\"mvpBroadId\":" + own + ","
                    + "\"redInfo\":{\"broadId\":" + (own + 1) + ",\"awardCount\":-3},\"blueInfo\":{\"broadId\":" + own + ",\"awardCount\":3}}");
            RoomScreens.waitFor(() -> panel.mvpDialog != null && panel.mvpDialog.isShowing());
            // The expected tip shows the mvpAwardCount of 2 as -2.
            assertEquals("惩罚阶段结束前 败方主播获得您的“心满意足”仅-2积分", panel.mvpDialog.tipText.getText().toString());
            panel.hideMvpDialog();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
