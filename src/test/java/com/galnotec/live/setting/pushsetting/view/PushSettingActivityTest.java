package com.galnotec.live.setting.pushsetting.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.pushsetting.presenter.PushSettingPresenter;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Live-start push settings: the followed hosts, all off at once, one on; a refused switch stays. */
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
        waitFor(() -> activity.adapter.getData().size() == 2);
        assertEquals(2, activity.adapter.getData().size());

        activity.rightButton.performClick(); // all off
        waitFor(() -> "全部开启".contentEquals(activity.rightButton.getText()));
        assertEquals("全部开启", activity.rightButton.getText().toString());
        RelationBean first = activity.adapter.getData().get(0);
        assertEquals(0, first.getPushType());

        activity.presenter.enablePushForUser(first, 0);
        waitFor(() -> first.getPushType() == 1);
        assertEquals(1, first.getPushType());

        // no longer followed: the server refuses and the switch keeps its old state
        me.following.remove(first.getUserId());
        activity.presenter.disablePushForUser(first, 0);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, first.getPushType());
    }
}
