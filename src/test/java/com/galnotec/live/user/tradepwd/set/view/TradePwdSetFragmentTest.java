/*
 * Drives the trade-password fragment inside a bare FragmentActivity, against an in-process backend
 * logged in as a fresh user. setUp binds a mobile number to that user in the store and passes the
 * fragment a masked form of it. The main test requests a code and reads it back from the backend's
 * record. It then fills both password fields and waits until the server reports a stored password
 * before checking the toast and the activity's result. The other tests cover the countdown's zero
 * edge and the field checks made before any request. passwordExists queries the server directly,
 * so success is judged by stored state, not by the UI.
 */
package com.galnotec.live.user.tradepwd.set.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.RoomTestBackend;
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

import java.time.Duration;

/** Trade password: a code goes to the bound phone, then both password fields are saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TradePwdSetFragmentTest {

    private BackendServer server;
    private UserMarketApis apis;
    private long userId;
    private FragmentActivity activity;
    private TradePwdSetFragment fragment;

    @Before
    public void setUp() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // The nanoTime suffix keeps each run's login name distinct from names used earlier in the
        // same JVM.
        server = RoomTestBackend.loggedIn("trade-" + System.nanoTime());
        apis = UserMarketApis.register(server);
        // The id comes from the logged-in session, so the store record edited next is the one the
        // fragment's requests act on.
        userId = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // Binds the full number in the store; the fragment only ever sees the masked form given to
        // newInstance.
        server.store().user(userId).mobile = "13600000000";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = TradePwdSetFragment.newInstance("136****0000");
        // commitNow attaches the fragment synchronously, so its views exist before any test
        // touches them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Assumes a toast has already been shown; with none, getLatestToast returns null and this line
     * throws.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * A signed login request asks the server directly; only an isExists value of exactly 1 counts
     * as a stored password.
     */
    private boolean passwordExists() {
        return XOk.get(UrlConstants.secondPassQuery).addXiu(XiuMap.login())
                .asCusResultParser(Integer.class, "isExists").blockingFirst() == 1;
    }

    @Test
    public void savesThePasswordWithTheCodeFromThePhone() throws Exception {
        waitFor(() -> "保存密码".contentEquals(fragment.commitText.getText()));
        assertEquals("保存密码", fragment.commitText.getText().toString());

        fragment.reqVCodeText.performClick();
        // The code is read from the backend's record for this user, so the test never has to read
        // a message.
        waitFor(() -> apis.tradeCodeOf(userId) != null);
        fragment.vCodeEdit.setText(apis.tradeCodeOf(userId));
        fragment.pwdEdit.setText("246810");
        fragment.pwdSureEdit.setText("246810");
        fragment.commitText.performClick();
        waitFor(this::passwordExists);
        waitFor(activity::isFinishing); // the answer reaches the screen after the server stored it
        // Runs main-looper work posted with delays of up to three seconds, so the toast and the
        // activity's result are in place before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(passwordExists());
        assertEquals("设置成功", lastToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void aZeroWaitFromTheServerFreesTheCodeButton() {
        // Disabling the button first makes the check meaningful: only the work posted by
        // startCountdown(0), run by idle(), can enable it again.
        fragment.reqVCodeText.setEnabled(false);
        fragment.startCountdown(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.reqVCodeText.isEnabled());
    }

    @Test
    public void checksTheFieldsBeforeSendingAndRefusesAWrongCode() throws Exception {
        // With every field empty, the code check fails first. Then a five-character password fails
        // the length check, and then two different passwords fail the match check. This shows the
        // order in which the checks run.
        fragment.commitText.performClick();
        assertEquals("验证码不能为空", lastToast());
        fragment.vCodeEdit.setText("123456");
        fragment.pwdEdit.setText("12345");
        fragment.commitText.performClick();
        assertEquals("密码长度不能小于6位", lastToast());
        fragment.pwdEdit.setText("123456");
        fragment.pwdSureEdit.setText("654321");
        fragment.commitText.performClick();
        assertEquals("两次密码输入不一致", lastToast());

        // no code was sent, so any code is wrong
        fragment.pwdSureEdit.setText("123456");
        fragment.commitText.performClick();
        // A fixed one-second wall-clock wait, because a refused request leaves no state to poll
        // for; idleFor then runs anything the reply posted.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // No stored password and an open activity together show that the code was refused.
        assertFalse(passwordExists());
        assertFalse(activity.isFinishing());
    }
}
