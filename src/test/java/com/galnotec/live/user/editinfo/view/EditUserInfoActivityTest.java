/*
 * Opens the profile editor the way the app does, through EditUserPresenter.startEditUserInfo from
 * a host activity, and replays the captured Intent into a real EditUserInfoActivity. It checks the
 * prefilled fields, opens the avatar dialog and cancels it, then picks a gender in the gender
 * dialog. It waits until the saved choice shows in the view and on the backend record.
 */
package com.galnotec.live.user.editinfo.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.PhoneScreen;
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

/** Edit profile: shows the signed-in user; the gender dialog saves the choice on the server; the avatar sheet offers its sources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class EditUserInfoActivityTest {

    @Test
    public void showsTheUserAndChangesTheGender() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("editor-" + System.nanoTime());
        // me is the server's own record for the signed-in user, so later asserts read what the
        // backend stored.
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 98 is passed as it stands; the test uses only the Intent this call starts.
        EditUserPresenter.startEditUserInfo(host, 98);
        Intent started = shadowOf(host).getNextStartedActivity();
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class, started).setup().get();
        assertEquals(me.nickName, activity.nickNameView.getText().toString());
        // The fresh test account shows 女 before any edit.
        assertEquals("女", activity.sexView.getText().toString());

        activity.findViewById(R.id.userHeadRL).performClick();
        android.app.Dialog head = (android.app.Dialog) activity.headDialog;
        // Idling the main looper lets the dialog finish showing before its options are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[本地照片, 拍摄照片, 取消]", words(head, R.id.head_local, R.id.head_camera, R.id.head_cancel));
        // Cancelling closes the avatar dialog so the gender row can be tapped next.
        head.findViewById(R.id.head_cancel).performClick();

        activity.findViewById(R.id.userSexRL).performClick();
        android.app.Dialog sex = (android.app.Dialog) activity.sexDialog;
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[男, 女, 取消]", words(sex, R.id.man, R.id.woman, R.id.sex_cancel));
        sex.findViewById(R.id.man).performClick();
        // The gender save is asynchronous; the view changes only after the server accepts the
        // choice.
        waitFor(() -> "男".contentEquals(activity.sexView.getText()));
        assertEquals("男", activity.sexView.getText().toString());
        // Choosing 男 stores gender 1 on the server record.
        assertEquals(1, me.gender);
        assertEquals("修改成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** The words of the dialog's options, each on a phone's screen. */
    private static String words(android.app.Dialog dialog, int... ids) {
        java.util.List<String> words = new java.util.ArrayList<>();
        for (int id : ids) {
            TextView option = dialog.findViewById(id);
            // Every option must sit within a phone's screen, so a clipped option fails the test.
            assertTrue(PhoneScreen.onScreen(option));
            words.add(option.getText().toString());
        }
        // List.toString produces the bracketed, comma-separated form compared in the test.
        return words.toString();
    }
}
