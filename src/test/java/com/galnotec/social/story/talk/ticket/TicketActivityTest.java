/*
 * Publishes a story as an author, switches the login to a reader, and opens TicketActivity for
 * that story to drive its TicketRankFragment and TicketDialog. Results are checked in three
 * places: the backend's vote map, toasts collected by AppSetup.toasts(), and the activity's result
 * intent.
 */
package com.galnotec.social.story.talk.ticket;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Topic voting: a reader opens a story's vote rank, votes with a free item, and is refused more than they hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TicketActivityTest {

    @Test
    public void aReaderVotesWithAFreeItemAndCannotSpendMoreThanHeld() throws Exception {
        AppSetup.routesAndAnalytics();
        // One nanoTime string serves both the author's and the reader's device names, so the store
        // keys of this run can be rebuilt below.
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("ticket-author-" + run);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User author = server.store().userFor("alone:ticket-author-" + run);
        ScreensSocialApis.Talk talk = apis.addTalk("最佳旅行照");
        new StoryInfoModel().publishStory("", "海边日落", 1, null, String.valueOf(talk.talkId), false, false).subscribe();
        waitFor(() -> !apis.stories.isEmpty());
        // Takes the first key of apis.stories as the published story's id.
        String storyId = apis.stories.keySet().iterator().next();
        // The reader logs in after the publish, so the story stays the author's while the votes
        // below are cast as the reader.
        RoomTestBackend.loggedIn("ticket-reader-" + run);
        Store.User reader = server.store().userFor("alone:ticket-reader-" + run);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class).putExtra("storyId", storyId);
        ActivityController<TicketActivity> controller = Robolectric.buildActivity(TicketActivity.class, intent).setup();
        TicketActivity activity = controller.get();
        TicketRankFragment rank = activity.rankFragment;
        // currentBroad is set once the rank has loaded. The header then shows the author's
        // nickname and "0票".
        waitFor(() -> rank.currentBroad != null);
        assertEquals(author.nickName, rank.headerNameView.getText().toString());
        assertEquals("0票", rank.headerTicketNumView.getText().toString());

        rank.ticketView.performClick();
        // Clicking ticketView shows the vote dialog, and ShadowDialog returns the last dialog
        // shown.
        TicketDialog dialog = (TicketDialog) ShadowDialog.getLatestDialog();
        // The send button is attached only once the dialog is on screen, so clicking before this
        // would miss it.
        waitFor(() -> dialog.sendOneText.isAttachedToWindow());
        assertEquals(ScreensSocialApis.FREE_GOODS, dialog.selectedGoodsId);
        dialog.sendOneText.performClick();
        // getText() returns a CharSequence, hence contentEquals rather than equals.
        waitFor(() -> "1票".contentEquals(rank.headerTicketNumView.getText()));
        // Votes are keyed by story id and then by user id. One vote is recorded for the reader.
        assertEquals(Long.valueOf(1), apis.votes.get(storyId).get(reader.userId));
        assertTrue(AppSetup.toasts().contains("投票成功"));
        Intent result = shadowOf(activity).getResultIntent();
        // The activity's result carries ticket_num 1. The default of -1 would reveal a missing
        // extra.
        assertEquals(1L, result.getLongExtra("ticket_num", -1));

        dialog.sendTenText.performClick(); // ten more than the two free items left
        waitFor(() -> AppSetup.toasts().contains("投票券不足"));
        assertTrue(AppSetup.toasts().contains("投票券不足"));
        // After the refused ten-vote send, the stored count for the reader is still 1.
        assertEquals(Long.valueOf(1), apis.votes.get(storyId).get(reader.userId));
        controller.pause().stop().destroy();
    }
}
