package com.rensano.android.activity.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.appcompat.ActivityManager;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq2.lib.privacy.X8UUID;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.provider.HsSDKParamImpl;
import com.galnotec.live.launch.SplashActivity;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Push link opening: through the splash when no screen runs, routed for a logged-in user, dropped otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PushActionInfoTest {

    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView) texts.add(((TextView) toast.getView()).getText().toString());
        }
        return texts;
    }

    @Test
    public void linkGoesThroughSplashOrIsRoutedForALoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.openDebug(); // as WboApplication does
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        X8UUID.init(app);
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
        ToastUtils.init(app);
        RoomTestBackend.loggedIn("push-device");
        PushActionInfo push = new PushActionInfo(new Intent().putExtra("_shortLink", "JHSS://MHT/Toast?msg=pushed"));

        ActivityManager.INSTANCE.updateCurrentActivity(null); // no screen running
        push.open();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("JHSS://MHT/Toast?msg=pushed", splash.getStringExtra("_shortLink"));

        Robolectric.buildActivity(FragmentActivity.class).setup();
        LoginModel.logout();
        push.open();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), toasts());

        LoginModel.INSTANCE.loginWithPassword("push_user", "pw", "", "").blockingFirst();
        push.open();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("pushed"), toasts());
    }
}
