/*
 * Follows a reward claim from the achievement page into RewardActivity. The page opens with io
 * held on a TestScheduler, and its see-all link starts RewardActivity. The intent it fires is then
 * built into that activity, so the list gets whatever extras the page set. buttons lays the reward
 * list out on a 720 by 20000 pixel area so every row binds, then collects each row's
 * receive_reward text. The test claims from a row and checks the backend's claim record, the rows'
 * new order and the activity's OK result.
 */
package com.galnotec.social.achieve.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.achieve.v2.AchieveActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Reward list, opened from the achievement page: rewards of the page's model, claimed from their row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RewardActivityTest {

    /** Holds the requests until the achievement page has laid out its tabs, as on a device. */
    private final TestScheduler io = new TestScheduler();

    @After
    public void tearDown() {
        // Drops the io hook so later tests don't inherit the TestScheduler.
        RxJavaPlugins.reset();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of about 20 ms each. Each round releases held io work, then handles
        // what it posted to the main looper. It gives up silently, leaving the failure to the
        // assertion that follows.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lays the list out on a tall screen and reads each row's button. */
    private static List<String> buttons(RecyclerView list) {
        // Both specs are EXACTLY, so the list takes the full 20000 px height and binds all four
        // reward rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.receive_reward);
            // Rows with no receive_reward TextView, such as the header, add nothing to the result.
            if (button instanceof TextView) texts.add(((TextView) button).getText().toString());
        }
        return texts;
    }

    @Test
    public void claimsAReachedRewardFromItsRow() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (the tip update reads the user through FUser)
        String device = "rewarded-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        me.level = 5; // first stage of "等级先锋": level 1
        // From here on, every io subscription waits on the TestScheduler until waitFor triggers
        // it.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);

        AchieveActivity page = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView seeAll = page.findViewById(R.id.mSeeAwardsTv);
        TextView gain = page.findViewById(R.id.mGainTv);
        // Opening the list only after the page can claim ensures the page's model already holds
        // the rewards the list reads.
        waitFor(() -> "领取".contentEquals(gain.getText()));
        seeAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        RecyclerView list = rewards.findViewById(R.id.reward_recycler);
        // At level 5 only the first reward is reached. The other three are not.
        assertEquals(Arrays.asList("领取", "未达成", "未达成", "未达成"), buttons(list));

        list.getChildAt(1).findViewById(R.id.receive_reward).performClick(); // row 0 is the header
        // The first wait ends when the backend has any claim for this user. The second ends when
        // the list has redrawn with the claimed row last.
        waitFor(() -> apis.claimed.containsKey(me.userId));
        waitFor(() -> buttons(list).get(3).equals("已领取"));
        assertEquals(Arrays.asList("未达成", "未达成", "未达成", "已领取"), buttons(list));
        assertEquals(Arrays.asList(1), new ArrayList<>(apis.claimed.get(me.userId)));
        // The reward screen reports RESULT_OK to the page after a claim.
        assertEquals(Activity.RESULT_OK, shadowOf(rewards).getResultCode());
    }
}
