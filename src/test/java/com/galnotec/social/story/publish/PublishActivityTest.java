/*
 * Tests the publish screen against the shared test backend. Each test signs in a fresh device and
 * looks up its backend user. The tests drive the editor and publish button directly and watch the
 * backend's story map and call log, shown dialogs, and toasts. They check a successful text
 * publish that closes with RESULT_OK, a blank publish the server refuses that keeps the screen
 * open, and a topic picked through the topic list that goes out with the story.
 */
package com.galnotec.social.story.publish;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.story.remind.StoryRemindActivity;
import com.galnotec.social.story.talk.search.TalkListActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.talk.StoryTalkListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Publishing a story: the text goes to the server, the screen closes with OK; a refused publish leaves it open; a topic picked from the topic list goes out with the story. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class PublishActivityTest {

    private BackendServer server;
    private ScreensSocialApis apis;
    /**
     * The backend user for this test's device; its userId is compared with story authors and
     * call-log entries.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        // The nanoTime suffix gives each test its own user, so the stories and log lines of one
        // test do not match another's.
        String device = "publisher-" + System.nanoTime();
        server = RoomTestBackend.loggedIn(device);
        apis = ScreensSocialApis.register(server);
        me = server.store().userFor("alone:" + device);
    }

    /**
     * Returns "" when no toast has shown. For a toast with a custom view, it reads that view as a
     * TextView; otherwise it falls back to the shadow's toast text.
     */
    private static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return "";
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : view.getText().toString();
    }

    /** A dialog of this screen shows (rooms that earlier tests left open may show dialogs of their own). */
    private static boolean loadingShows(Activity activity) {
        // Only dialogs still showing whose context unwraps to this activity count.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && of(d.getContext()) == activity);
    }

    private static Activity of(android.content.Context context) {
        // Activity is itself a ContextWrapper, so the loop stops at the first Activity rather than
        // unwrapping past it.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // Returns null when the chain ends at a non-wrapper context that is not an Activity.
        return context instanceof Activity ? (Activity) context : null;
    }

    @Test
    public void publishesATextStoryAndCloses() throws Exception {
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        activity.mInputView.insertSpannableString("今晚八点开播");
        activity.mPublishToolbar.publishButton.performClick();
        // Checked right after the click, before the looper runs the request through.
        assertTrue(loadingShows(activity)); // while the story is sent
        // Waits for both the stored story and the success toast, because the toast follows the
        // server answer.
        waitFor(() -> apis.stories.values().stream().anyMatch(st -> "今晚八点开播".equals(st.content)) && lastToast().equals("发布成功"));
        ScreensSocialApis.Story story = apis.stories.values().stream().filter(st -> "今晚八点开播".equals(st.content)).findFirst().get();
        assertEquals(me.userId, story.userId);
        assertEquals(1, story.type);
        assertEquals("今晚八点开播", story.content);
        assertFalse(loadingShows(activity));

        // Advances the looper clock one second so the delayed finish can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRefusedPublishKeepsTheScreenOpen() throws Exception {
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // blank text: the server refuses the publish
        activity.mInputView.insertSpannableString("   ");
        // The click is not awaited here; the wait below covers the round trip.
        activity.mPublishToolbar.publishButton.performClick();
        // the refusal is back once the loading dialog goes (the call is logged before it is answered)
        waitFor(() -> server.store().calls().stream().anyMatch(e -> e.contains("story/operate/publish user=" + me.userId))
                && !loadingShows(activity));
        // Lets any delayed work after the refusal run, so a late finish would show in the
        // assertion below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Checks that the backend stored no blank story from this user.
        assertTrue(apis.stories.values().stream().noneMatch(story -> story.userId == me.userId && story.content.trim().isEmpty()));
        assertFalse(loadingShows(activity)); // the answer came back
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTopicPickedFromTheTopicListGoesOutWithTheStory() throws Exception {
        // The topic is added before the screen opens, so the topic list call finds it.
        ScreensSocialApis.Talk talk = apis.addTalk("春游");
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        View add = activity.findViewById(R.id.tv_talk_add);
        // Climbs two parents from the add control to reach the whole chip.
        View chip = (View) add.getParent().getParent(); // the topic chip (TalkPublishView)
        // The call log records requests with the user id, which is how the topic list call is
        // spotted.
        waitFor(() -> server.store().calls().stream().anyMatch(e -> e.contains("story/talk/list user=" + me.userId)));
        TestApp.waitForTheWire(); // the call is logged before it is answered
        shadowOf(Looper.getMainLooper()).idle(); // the chip stays as the server has topics
        assertEquals(View.VISIBLE, chip.getVisibility());

        // at phone size the text editor and the bars below it show, and a finger reaches them
        View window = activity.getWindow().getDecorView();
        PhoneScreen.layOut(window);
        // The editor's first child must be on screen at phone size.
        assertTrue(PhoneScreen.onScreen(activity.mInputView.getChildAt(0)));
        PhoneScreen.tap(window, add);
        // The tap opens the topic list for a result; that pending start is what is answered below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TalkListActivity.class.getName(), pick.intent.getComponent().getClassName());
        StoryTalkListBean chosen = new StoryTalkListBean();
        chosen.setTalkId(talk.talkId);
        chosen.setTalkContent("#春游#");
        // Feeds back a chosen topic as the topic list would, under the "result_select_talk" extra,
        // and the chip then shows its text.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("result_select_talk", chosen));
        assertEquals("#春游#", ((TextView) activity.findViewById(R.id.tv_talk_checked)).getText().toString());

        // Adds a followed user before the mention picker opens.
        me.following.add(server.store().newUser().userId);
        // Clears earlier starts so the peek below only sees the one the @ button fires.
        shadowOf(activity).clearNextStartedActivities();
        PhoneScreen.tap(window, activity.mBottomControlView.getOptionsLayout().getAtBtn()); // 「@好友」
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(StoryRemindActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.mInputView.insertSpannableString("去公园");
        activity.mPublishToolbar.publishButton.performClick();
        waitFor(() -> apis.stories.values().stream().anyMatch(st -> "去公园".equals(st.content)));
        ScreensSocialApis.Story story = apis.stories.values().stream().filter(st -> "去公园".equals(st.content)).findFirst().get();
        // The backend keeps the topic id as a String, so the numeric talkId is compared in String
        // form.
        assertEquals(String.valueOf(talk.talkId), story.talkId);
        // Lets the delayed close after publishing run before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
