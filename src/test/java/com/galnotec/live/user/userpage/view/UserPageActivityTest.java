/*
 * Exercises UserPageActivity on a phone-sized screen against an in-process backend whose store the
 * tests seed directly: users, followers and a room's live state. open goes through the activity's
 * own launch method and builds the activity from the Intent that launch started. The extras under
 * test are therefore the ones launch writes. shownPage polls until the content container holds a
 * UserPageFragment with bound views. The tests check the page's text and its more menu, following,
 * the back arrow's position, the retry view for an id the store was not seeded with, and the user
 * surviving a recreation.
 */
package com.galnotec.live.user.userpage.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.reprot.view.ReportActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Profile page: another user's record with follow counts; following from the floating button; an unknown user's page offers a retry; a page the system recreates keeps its user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class UserPageActivityTest {

    /**
     * Catches the Intent that launch starts, instead of letting it run, and then builds and sets
     * up the activity from it.
     */
    private static UserPageActivity open(long userId) {
        UserPageActivity.launch(RuntimeEnvironment.getApplication(), userId);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UserPageActivity.class, started).setup().get();
    }

    /** The activity's profile page, once it has its views. */
    private static UserPageFragment shownPage(UserPageActivity activity) throws Exception {
        // Both conditions are needed: the fragment can be attached before its views are bound, and
        // a non-null nickView marks the page as ready.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.f_content) instanceof UserPageFragment
                && ((UserPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.f_content)).nickView != null);
        return (UserPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.f_content);
    }

    @Before
    public void setUp() {
        AppSetup.routesAndAnalytics(); // as WboApplication does (FUser, FRoom; the page reports its visit)
    }

    @Test
    public void showsTheUserAndFollowsThem() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("visitor-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User star = server.store().newUser();
        star.nickName = "星星" + star.userId;
        star.signInfo = "hello";
        // A different new user follows the star, so the star starts with one fan and follows no
        // one.
        server.store().newUser().following.add(star.userId);
        server.store().roomOf(star).liveState = 1; // on air: the avatar opens the room

        UserPageActivity activity = open(star.userId);
        UserPageFragment page = shownPage(activity);
        assertEquals(star.nickName, page.nickView.getText().toString());
        assertEquals("1", page.fansCountView.getText().toString());
        // each count says what it counts
        assertEquals("1 粉丝", words(page.getView().findViewById(R.id.btn_user_page_fans)));
        assertEquals("0 关注", words(page.getView().findViewById(R.id.btn_user_page_attention)));
        assertEquals("关注", page.attentionButton.getText().toString());
        // the toolbar's 举报 opens the more menu, whose 举报 opens the report page
        PhoneScreen.tap(PhoneScreen.show(activity, "user-page"), page.toolBar.rightIcon1View);
        assertTrue(page.morePopup.isShowing());
        page.morePopup.getContentView().findViewById(R.id.btn_report).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Following should change the button text, raise the fan count from 1 to 2 and add the
        // star to the viewer's following list in the store.
        page.attentionButton.performClick();
        waitFor(() -> "已关注".contentEquals(page.attentionButton.getText()));
        assertEquals("已关注", page.attentionButton.getText().toString());
        assertEquals("2", page.fansCountView.getText().toString());
        assertTrue(me.following.contains(star.userId));

        page.avatarView.performClick();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The room is reset before the assertion, so a failing assertion still leaves it off air
        // for later tests.
        server.store().roomOf(star).liveState = 0;
        // If no activity was started, the comparison fails against null instead of throwing a
        // NullPointerException.
        assertEquals("com.galnotec.room.zt.u.RoomWatchActivity", room == null ? null : room.getComponent().getClassName());
    }

    /** The page's back arrow sits below the status bar and a finger's tap on it closes the page. */
    @Test
    public void theBackArrowClosesThePage() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("visitor-" + System.nanoTime());
        UserPageActivity activity = open(server.store().newUser().userId);
        UserPageFragment page = shownPage(activity);
        android.view.View window = PhoneScreen.show(activity, "user-page-back");
        android.view.View back = page.toolBar.leftIconView;
        int[] at = new int[2];
        // getLocationInWindow fills at[0] with x and at[1] with y; y must be at least the status
        // bar height.
        back.getLocationInWindow(at);
        assertTrue(PhoneScreen.onScreen(back) && at[1] >= AppExtKt.getStatusBarHeight(activity));
        PhoneScreen.tap(window, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownUserShowsTheRetryView() throws Exception {
        RoomTestBackend.loggedIn("visitor-" + System.nanoTime());
        // An id the store was not seeded with, so loading the user fails.
        UserPageActivity activity = open(987654321L);
        // Waits until the empty view has a click listener, which is the point at which it can be
        // tapped to retry.
        waitFor(() -> activity.emptyView.hasOnClickListeners());
        // the failure fills the page and says what a tap does; the tap loads again
        assertTrue(PhoneScreen.onScreen(activity.emptyView) && activity.emptyView.getHeight() == activity.findViewById(R.id.f_content).getHeight());
        assertTrue(PhoneScreen.onScreen(activity.emptyView.textView));
        assertEquals("加载失败，点击重试", activity.emptyView.textView.getText().toString());
        activity.emptyView.performClick();
        // The progress bar shows as soon as the view is tapped; the next wait lets the second load
        // finish before the test ends.
        assertTrue(activity.emptyView.progressBar.isShown());
        waitFor(() -> activity.emptyView.hasOnClickListeners());
    }

    @Test
    public void keepsTheUserWhenTheSystemRecreatesThePage() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("visitor-" + System.nanoTime());
        Store.User star = server.store().newUser();
        star.nickName = "星星" + star.userId;
        UserPageActivity.launch(RuntimeEnvironment.getApplication(), star.userId);
        // Keeps the controller, not just the activity, because recreate is called on the
        // controller.
        ActivityController<UserPageActivity> controller = Robolectric.buildActivity(UserPageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shownPage(controller.get());
        controller.recreate(); // a rotation: the page comes back from its saved state
        // After recreate, controller.get() returns the new activity, so shownPage polls again on
        // that instance.
        assertEquals(star.nickName, shownPage(controller.get()).nickView.getText().toString());
        controller.pause().stop().destroy();
    }

    /** The words shown in a group, each on a phone's screen, joined by spaces. */
    private static String words(android.view.View group) {
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < ((android.view.ViewGroup) group).getChildCount(); i++) {
            android.widget.TextView word = (android.widget.TextView) ((android.view.ViewGroup) group).getChildAt(i);
            assertTrue(PhoneScreen.onScreen(word));
            words.append(words.length() == 0 ? "" : " ").append(word.getText());
        }
        return words.toString();
    }
}
