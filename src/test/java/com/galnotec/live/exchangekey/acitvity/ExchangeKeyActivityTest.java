/*
 * Issues a redeem code for a fresh user on the test backend, then drives the redeem screen through
 * its input, success and error fragments. Requests return off the main thread, so each step waits
 * for the fragment in the container to change. The bag is read straight from the server to check
 * the goods, and the same code is sent again to reach the refusal.
 */
package com.galnotec.live.exchangekey.acitvity;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.exchangekey.ExchangeKeyModel;
import com.galnotec.live.exchangekey.fragment.ExchangeErrorFragment;
import com.galnotec.live.exchangekey.fragment.ExchangeKeyInPutFragment;
import com.galnotec.live.exchangekey.fragment.ExchangeSuccessFragment;
import com.galnotec.live.gift2.bean.BagBean;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Redeem codes: the screen lists the user's codes, redeems one into the bag, and shows why one fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExchangeKeyActivityTest {

    /**
     * Returns the fragment currently in the screen's container, or null before one is added.
     */
    private static Fragment shown(ExchangeKeyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fr_fragment);
    }

    @Test
    public void redeemsACodeIntoTheBagOnceAndShowsTheErrorAfter() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each run a distinct device name.
        BackendServer server = RoomTestBackend.loggedIn("exchange-screen-" + System.nanoTime());
        UserMarketApis apis = UserMarketApis.register(server);
        long userId = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // The code is named after the user id and carries 5 玫瑰, as the success message below
        // shows.
        apis.issueRedeemCode("GIFT-" + userId, userId, 0, 684, "玫瑰", 5);
        // An unused code for this user turns the entry's red dot on.
        assertTrue(new ExchangeKeyModel().fetchHome().blockingFirst().isShowRed());

        // start only sends an intent, which is read back to build the screen with the same extras.
        ExchangeKeyActivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExchangeKeyActivity activity = Robolectric.buildActivity(ExchangeKeyActivity.class, started).setup().get();
        waitFor(() -> shown(activity) instanceof ExchangeKeyInPutFragment);
        ExchangeKeyInPutFragment input = (ExchangeKeyInPutFragment) shown(activity);
        assertEquals("（仅展示最近1条记录）", input.headerTipView.getText().toString());

        // With the input empty, confirming only shows a toast and sends no request.
        input.sureButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入兑换码", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        input.editInput.setText("GIFT-" + userId);
        input.sureButton.performClick();
        waitFor(() -> shown(activity) instanceof ExchangeSuccessFragment);
        assertEquals("兑换成功，获得玫瑰×5",
                ((TextView) shown(activity).getView().findViewById(R.id.tv_message)).getText().toString());
        // The bag is read from the server with the login's parameters; its first item holds the 5
        // redeemed.
        List<BagBean> bag = XOk.get(UrlConstants.feeBagList).addXiu(XiuMap.login()).asResponseList(BagBean.class).blockingFirst();
        assertEquals(5L, bag.get(0).getNumber());

        // the same code a second time: the server's refusal (553062) shows the error screen
        activity.showInputFragment();
        shadowOf(Looper.getMainLooper()).idle();
        activity.exchange("GIFT-" + userId);
        waitFor(() -> shown(activity) instanceof ExchangeErrorFragment);
        assertEquals("兑换码已被使用", ((TextView) shown(activity).getView().findViewById(R.id.tv_error_message)).getText().toString());
        // Once the code is used, the home status reads 1.
        assertEquals(1, new ExchangeKeyModel().fetchHome().blockingFirst().getStatus());
    }
}
