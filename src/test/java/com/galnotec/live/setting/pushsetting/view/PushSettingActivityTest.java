/*
 * Exercises the live-start push settings screen against the test backend. Each test logs in a
 * fresh device, makes the logged-in user follow two new users, and opens the screen through the
 * presenter's launch intent. The first test calls the presenter directly and reads each
 * RelationBean's pushType. The other two tap views on a laid-out phone-sized window and read the
 * rows' switches. The helpers run in a fixed order: followTwoHosts prepares the store, open starts
 * the activity and waits for two rows, and switchOf lays the window out and finds a host's switch
 * by its row position.
 */
package com.galnotec.live.setting.pushsetting.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.pushsetting.presenter.PushSettingPresenter;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Live-start push settings: the followed hosts, all off at once, one on; a refused switch stays; each row
 * shows the server's push; after all on, a finger turning one off leaves the other on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PushSettingActivityTest {

    @Test
    public void switchesThePushOfFollowedHosts() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("pusher-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User a = server.store().newUser();
        Store.User b = server.store().newUser();
        me.following.add(a.userId);
        me.following.add(b.userId);

        PushSettingPresenter.launch(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PushSettingActivity activity = Robolectric.buildActivity(PushSettingActivity.class, started).setup().get();
        // The list is filled asynchronously from the backend; two followed users give exactly two
        // rows.
        waitFor(() -> activity.adapter.getData().size() == 2);
        assertEquals(2, activity.adapter.getData().size());

        // Turning everything off changes the button label to the all-on action and drops each
        // row's pushType to 0.
        activity.rightButton.performClick(); // all off
        waitFor(() -> "全部开启".contentEquals(activity.rightButton.getText()));
        assertEquals("全部开启", activity.rightButton.getText().toString());
        RelationBean first = activity.adapter.getData().get(0);
        assertEquals(0, first.getPushType());

        // Enabling one host through the presenter changes only that bean, which the wait observes
        // as pushType 1.
        activity.presenter.enablePushForUser(first, 0);
        waitFor(() -> first.getPushType() == 1);
        assertEquals(1, first.getPushType());

        // no longer followed: the server refuses and the switch keeps its old state
        me.following.remove(first.getUserId());
        activity.presenter.disablePushForUser(first, 0);
        // No callback signals a refusal, so the test waits a fixed second and only then checks
        // that pushType is still 1.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, first.getPushType());
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void eachHostsSwitchShowsThePushTheServerHolds() throws Exception {
        Store.User[] hosts = followTwoHosts();
        // Broadcast is switched off for host 0 on the server before the screen opens, so the two
        // switches can only differ if they are drawn from the server's state.
        UserRelationModel.getInstance().disableBroadcast(hosts[0].userId).blockingFirst();

        PushSettingActivity activity = open();
        assertFalse(switchOf(activity, hosts[0].userId).isChecked());
        assertTrue(switchOf(activity, hosts[1].userId).isChecked());
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void afterAllOnAFingerTurningOneHostOffLeavesTheOtherOn() throws Exception {
        Store.User[] hosts = followTwoHosts();
        PushSettingActivity activity = open();
        View window = activity.getWindow().getDecorView();
        // The first tap turns everything off and the second turns everything on, which leaves the
        // button offering all off again. Each tap is followed by a pause for the answer and the
        // redraw.
        PhoneScreen.tap(window, activity.rightButton); // all off
        waitAWhile();
        PhoneScreen.tap(window, activity.rightButton); // all on
        waitAWhile();
        assertEquals("全部关闭", activity.rightButton.getText().toString());

        // Tapping the switch at its on-screen spot, rather than calling setChecked, checks that
        // the real touch path changes this host alone.
        PhoneScreen.tap(window, switchOf(activity, hosts[0].userId));
        waitAWhile();
        assertFalse(switchOf(activity, hosts[0].userId).isChecked());
        assertTrue(switchOf(activity, hosts[1].userId).isChecked());

        // Reopening the screen reloads the rows from the server, so matching states show the
        // change was stored and not only drawn.
        PushSettingActivity again = open();
        assertFalse(switchOf(again, hosts[0].userId).isChecked());
        assertTrue(switchOf(again, hosts[1].userId).isChecked());
    }

    /** A second as a user waits between taps: the answers come, the screen draws its frames. */
    private static void waitAWhile() throws InterruptedException {
        // 50 rounds of 20 ms add up to about one second on both clocks. idleFor runs posted UI
        // work on the looper clock, and the sleep gives background threads real time to answer.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static Store.User[] followTwoHosts() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("pusher-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User[] hosts = {server.store().newUser(), server.store().newUser()};
        // Each host is given isBroad 1 and added to the logged-in user's following set, so open's
        // wait for two rows can succeed.
        for (Store.User host : hosts) {
            host.isBroad = 1;
            me.following.add(host.userId);
        }
        return hosts;
    }

    private static PushSettingActivity open() throws Exception {
        PushSettingPresenter.launch(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the window, so PhoneScreen layout and taps reach views that are
        // really on screen.
        PushSettingActivity activity = Robolectric.buildActivity(PushSettingActivity.class, started).setup().visible().get();
        waitFor(() -> activity.adapter.getData().size() == 2);
        return activity;
    }

    /**
     * Rows are looked up by user id rather than assumed to keep creation order; an id with no row
     * fails the test at once.
     */
    private static int positionOf(PushSettingActivity activity, long userId) {
        for (int i = 0; i < activity.adapter.getData().size(); i++) {
            if (activity.adapter.getData().get(i).getUserId() == userId) return i;
        }
        throw new AssertionError("no row for " + userId);
    }

    private static CompoundButton switchOf(PushSettingActivity activity, long userId) {
        RecyclerView list = activity.findViewById(R.id.mRv);
        // Layout is redone before the lookup so the RecyclerView has bound a holder for the
        // requested position.
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        return list.findViewHolderForAdapterPosition(positionOf(activity, userId)).itemView.findViewById(R.id.is_push_btn);
    }
}
