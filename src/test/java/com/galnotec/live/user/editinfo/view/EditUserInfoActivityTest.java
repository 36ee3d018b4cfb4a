package com.galnotec.live.user.editinfo.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.editinfo.presenter.EditUserPresenter;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: shows the signed-in user; the gender dialog saves the choice on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EditUserInfoActivityTest {

    @Test
    public void showsTheUserAndChangesTheGender() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("editor-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditUserPresenter.startEditUserInfo(host, 98);
        Intent started = shadowOf(host).getNextStartedActivity();
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class, started).setup().get();
        assertEquals(me.nickName, activity.nickNameView.getText().toString());
        assertEquals("女", activity.sexView.getText().toString());

        activity.findViewById(R.id.userSexRL).performClick();
        ((android.app.Dialog) activity.sexDialog).findViewById(R.id.man).performClick();
        waitFor(() -> "男".contentEquals(activity.sexView.getText()));
        assertEquals("男", activity.sexView.getText().toString());
        assertEquals(1, me.gender);
        assertEquals("修改成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
