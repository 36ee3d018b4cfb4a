/*
 * Drives the achievement page against an in-process test backend. Each test sets the logged-in
 * user's follows, level or claimed rewards in the store, opens AchieveActivity through
 * Robolectric, and reads the header, tabs and dialogs it draws. setUp registers the social APIs on
 * a fresh backend and sends every RxJava io request to a TestScheduler, so nothing runs until
 * waitFor triggers it. tearDown resets the RxJava hooks so later tests get real schedulers again.
 * waitFor alternates io work with main-looper idling until a condition holds, and tabCounts reads
 * the item count of each AchieveFragment grid.
 */
package com.galnotec.social.achieve.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.social.achieve.model.bean.AchievementStageBean;
import com.galnotec.social.achieve.model.bean.AchievementsBean;
import com.galnotec.social.achieve.view.AchievementProgressDialog;
import com.galnotec.social.achieve.v2.view.AchieveFragment;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Achievements: the level and its next reward head the page, the reward is claimed, the tabs list the grids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AchieveActivityTest {

    private BackendServer server;
    private ScreensSocialApis apis;
    /**
     * The store's record of the signed-in user. Tests change its follows and level directly, and
     * the backend answers the page from it.
     */
    private Store.User me;
    /** Holds the requests until the screen has laid out its tabs, as on a device. */
    private final TestScheduler io = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (the tip update reads the user through FUser)
        // The nanoTime suffix gives each test a device name no other test has used, so each test
        // logs in as a user of its own.
        String device = "achiever-" + System.nanoTime();
        server = RoomTestBackend.loggedIn(device);
        apis = ScreensSocialApis.register(server);
        // Looks up the user record under the "alone:" key built from the same device name used for
        // the login.
        me = server.store().userFor("alone:" + device);
        // Every request for the io scheduler gets this one TestScheduler, so work subscribed on io
        // waits until triggerActions runs it.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
    }

    @After
    public void tearDown() {
        // Without this reset, the TestScheduler hook would stay in place for every later test in
        // the same JVM.
        RxJavaPlugins.reset();
    }

    private AchieveActivity open() {
        AchieveActivity activity = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        // Runs 100 ms of posted main-looper work after creation, while io is still held, so the
        // tabs exist before any answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries at most 200 times, about 4 s of sleeps, and returns quietly if the condition never
        // holds, so the next assertion reports the failure. Each round first releases queued io
        // work, then idles the main looper so results posted back are handled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(AchieveActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Integer> tabCounts(AchieveActivity a) {
        List<Integer> counts = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AchieveFragment) {
                // Counts are listed in the fragment manager's order. A fragment whose view is gone
                // makes requireView throw.
                counts.add(((RecyclerView) f.requireView().findViewById(R.id.mRv)).getAdapter().getItemCount());
            }
        }
        return counts;
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void showsTheLevelAndClaimsTheReward() throws Exception {
        me.following.add(server.store().newUser().userId); // first stage of "关注达人": level 1
        AchieveActivity activity = open();
        // The gain button switches to 领取 only after the level info has arrived, so every header
        // assertion waits on it.
        waitFor(() -> "领取".contentEquals(((TextView) activity.findViewById(R.id.mGainTv)).getText()));
        assertEquals("1", text(activity, R.id.mLevelTv));
        assertEquals("1级奖励", text(activity, R.id.mGiftRemarkTv));
        assertEquals("铜宝箱 x1", text(activity, R.id.mGiftNameTv));
        // Two tabs are expected, with 3 and 2 achievements in their grids.
        assertEquals(Arrays.asList(3, 2), tabCounts(activity));

        // Clicking claims the header's reward. The wait below ends once the header has moved on to
        // a reward that is not reached yet.
        activity.findViewById(R.id.mGainTv).performClick();
        waitFor(() -> "未达成".contentEquals(((TextView) activity.findViewById(R.id.mGainTv)).getText()));
        // the claimed reward sorts last; the next one, not reached yet, heads the page
        assertEquals("2级奖励", text(activity, R.id.mGiftRemarkTv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The backend holds exactly one claim for this user, reward 1.
        assertEquals(Arrays.asList(1), new ArrayList<>(apis.claimed.get(me.userId)));

        // the page's bar: a finger on 帮助 opens the achievements help page
        Xiu8ToolBar bar = activity.findViewById(R.id.mXiu8ToolBar);
        // The tap goes through the window's decor view at the bar's first right icon, not through
        // performClick on the icon.
        PhoneScreen.tap(activity.getWindow().getDecorView(), bar.rightIcon1View);
        // The next started activity must carry the achievements help URL in its "url" extra.
        assertEquals(UrlHtmlConstants.helpAchievement, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void withEveryRewardClaimedTheHeaderShowsTheLastOne() throws Exception {
        me.level = 50;
        // Rewards 1 to 4 are recorded as already claimed before the page opens, so no reward is
        // left to claim.
        apis.claimed.put(me.userId, new java.util.LinkedHashSet<>(Arrays.asList(1, 2, 3, 4)));
        AchieveActivity activity = open();
        waitFor(() -> "已领取".contentEquals(((TextView) activity.findViewById(R.id.mGainTv)).getText()));
        // A user at level 50 shows level 3 in the header, and the remark names the fourth and last
        // reward.
        assertEquals("3", text(activity, R.id.mLevelTv));
        assertEquals("4级奖励", text(activity, R.id.mGiftRemarkTv));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anAchievementShowsItsStages() throws Exception {
        me.following.add(server.store().newUser().userId);
        AchieveActivity activity = open();
        // Waits for both tabs before taking the grid of the first AchieveFragment listed.
        waitFor(() -> tabCounts(activity).size() == 2);
        RecyclerView grid = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AchieveFragment && grid == null) grid = f.requireView().findViewById(R.id.mRv);
        }
        // The grid's adapter holds AchievementsBean items, and item 0 is the one the first child
        // row shows.
        BaseQuickAdapter<AchievementsBean, ?> achievements = (BaseQuickAdapter<AchievementsBean, ?>) grid.getAdapter();
        waitFor(() -> !achievements.getData().isEmpty());
        View screen = activity.findViewById(android.R.id.content);
        // Lays the content out so the grid has child rows to click.
        PhoneScreen.layOut(screen);
        AchievementsBean first = achievements.getItem(0);
        // Clicking the first row opens the stage dialog for that achievement.
        grid.getChildAt(0).performClick();
        AchievementProgressDialog dialog = (AchievementProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View card = dialog.getWindow().getDecorView();
        PhoneScreen.show(card, "AchievementProgressDialog");
        assertEquals(first.getAchieveName(), ((TextView) dialog.findViewById(R.id.progress_title)).getText().toString());
        RecyclerView stages = dialog.findViewById(R.id.progress_recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < stages.getChildCount(); i++) {
            TextView text = stages.getChildAt(i).findViewById(R.id.progress_item_text);
            TextView time = stages.getChildAt(i).findViewById(R.id.progress_time);
            // Each row's text and time must have real height, not just be bound with text.
            assertTrue(text.getHeight() > 0 && time.getHeight() > 0);
            shown.add(text.getText() + " " + time.getText());
        }
        List<String> expected = new ArrayList<>();
        // Each expected line joins the stage's explain text and show value with one space, in the
        // same form as the rows were read.
        for (AchievementStageBean stage : first.getList()) expected.add(stage.getExplain() + " " + stage.getShowValue());
        assertEquals(expected, shown);
        assertTrue(dialog.findViewById(R.id.progress_confirm).getHeight() > 0);
        dialog.dismiss();
    }
}
