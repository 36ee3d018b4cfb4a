package com.cq.business.loginauth.third;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.business.loginbasic.login.ThirdAuthData;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.cq.business.login_auth.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding a linked account overseas: after the agreement, a Google sign-in of a second account links it and closes with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AddRelationAbroadActivityTest {

    @Test
    public void linksTheSignedInAccount() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("add-rel-" + System.nanoTime());
        FragmentActivity manager = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginAuth.startAddRelation(manager);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(904, request.requestCode);
        AddRelationAbroadActivity activity = Robolectric.buildActivity(AddRelationAbroadActivity.class, request.intent).setup().get();

        ((CheckBox) activity.findViewById(R.id.tv_login_terms)).setChecked(true);
        activity.findViewById(R.id.login_aboard_google).performClick();
        waitFor(() -> AppSetup.toasts().contains("登录失败"));
        assertTrue(AppSetup.toasts().contains("登录失败")); // the sign-in stand-in is unavailable
        assertTrue(activity.getTouchEnabled());

        String openId = "g" + System.nanoTime();
        activity.getPresenter().getAbroadLogin().onAuthSuccess(new ThirdAuthData(10, "google-token", openId, 3600));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        long second = server.store().userFor("third:10:" + openId).userId;
        AccountUserRelevanceBean linked = RelationAccountModel.getRelationAccountList().blockingFirst();
        assertEquals(2, linked.getList().size());
        assertEquals(second, linked.getList().get(1).getUserId());
    }
}
