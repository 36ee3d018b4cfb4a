/*
 * Drives the nickname and signature edit screens against a fresh logged-in backend. After each
 * save it checks the server's user record and, for the nickname, the login module's cached user.
 * setUp initializes ToastUtils so the presenter's messages can be read, registers the market APIs,
 * and loads the signed-in user that the screens prefill from. Saves are asynchronous, so tests
 * wait with waitFor until the screen finishes. The refused-name test waits a fixed second instead,
 * because only a successful save would finish the screen.
 */
package com.galnotec.live.user.editinfo.presenter;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import android.widget.TextView;

import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.editinfo.view.changnickname.ChangeNicknNameActivity;
import com.galnotec.live.user.editinfo.view.changsignname.ChangeSignNameActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: the nickname and signature screens save through the API by their 保存 (the nickname also updates the cached user); their bar goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class ChangeNickNamePresenterTest {

    /**
     * Both fields are rebuilt before each test, so every test starts from its own account.
     */
    private BackendServer server;
    private LoginUser user;

    @Before
    public void setUp() throws Exception {
        // ToastUtils is initialized on the test application before any screen shows a toast.
        ToastUtils.init(RuntimeEnvironment.getApplication());
        server = RoomTestBackend.loggedIn("nickname-" + System.nanoTime());
        UserMarketApis.register(server);
        user = UserModel.INSTANCE.fetchUserInfo().blockingFirst();
    }

    private static String lastToast() {
        // Reads the latest toast's view as a TextView; if no toast has been shown yet there is
        // none to read, and the call throws.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void savesTheNewNicknameAndClosesTheScreen() throws Exception {
        ChangeNicknNameActivity activity = Robolectric.buildActivity(ChangeNicknNameActivity.class).setup().get();
        // The field opens prefilled with the cached nickname.
        assertEquals(user.getNickName(), activity.nickNameEdit.getText().toString());

        // The surrounding spaces show that the save trims its input: both the server and the cache
        // end up with 小花.
        activity.nickNameEdit.setText("  小花  ");
        tapSave(activity.findViewById(R.id.nickname_save));
        // The save request is asynchronous; waitFor blocks until the success path finishes the
        // screen.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("小花", server.store().user(user.getUserId()).nickName);
        assertEquals("小花", UserModel.INSTANCE.getCachedUser().getNickName());
        assertEquals("修改成功", lastToast());
    }

    /** Taps the screen's 保存, which shows its word on a phone's screen. */
    private static void tapSave(android.view.View save) {
        assertTrue(PhoneScreen.onScreen(save));
        assertEquals("保存", ((TextView) save).getText().toString());
        save.performClick();
    }

    @Test
    public void theSignatureScreenSavesAndItsBackCloses() throws Exception {
        ChangeSignNameActivity activity = Robolectric.buildActivity(ChangeSignNameActivity.class).setup().get();
        activity.signEdit.setText("今天也要开心");
        tapSave(activity.findViewById(R.id.sign_save));
        waitFor(activity::isFinishing);
        assertEquals("今天也要开心", server.store().user(user.getUserId()).signInfo);

        ChangeSignNameActivity again = Robolectric.buildActivity(ChangeSignNameActivity.class).setup().get();
        // The toolbar's left icon acts as back and closes the screen without saving.
        android.view.View back = again.getX8ToolBar().leftIconView;
        assertTrue(PhoneScreen.onScreen(back));
        back.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusesEmptyUnchangedAndOverlongNicknamesWithoutARequest() throws Exception {
        ChangeNicknNameActivity activity = Robolectric.buildActivity(ChangeNicknNameActivity.class).setup().get();
        String before = user.getNickName();

        // Each refused input only shows a toast and leaves the screen open, so the checks run one
        // after another on the same activity.
        activity.presenter.saveNickName("");
        assertEquals("昵称不能为空", lastToast());
        activity.presenter.saveNickName(before);
        assertEquals("昵称没有修改", lastToast());
        // Fifteen characters, one over the 14-character limit.
        activity.presenter.saveNickName("一二三四五六七八九十一二三四五");
        assertEquals("用户昵称长度不能大于14个字符", lastToast());
        // 14 characters pass the check and are sent
        activity.presenter.saveNickName("一二三四五六七八九十一二三四");
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("一二三四五六七八九十一二三四", server.store().user(user.getUserId()).nickName);
    }

    @Test
    public void aNicknameTheServerRefusesLeavesTheCacheAndTheScreen() throws Exception {
        ChangeNicknNameActivity activity = Robolectric.buildActivity(ChangeNicknNameActivity.class).setup().get();
        String before = user.getNickName();
        // another account already uses the name
        server.store().newUser().nickName = "已有人用";

        activity.presenter.saveNickName("已有人用");
        // A refused save never finishes the screen, so the test cannot wait on isFinishing; it
        // waits a fixed second for the reply instead.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);

        assertFalse(activity.isFinishing());
        // The cached and server-side nicknames both keep the old value.
        assertEquals(before, UserModel.INSTANCE.getCachedUser().getNickName());
        assertEquals(before, server.store().user(user.getUserId()).nickName);
    }
}
