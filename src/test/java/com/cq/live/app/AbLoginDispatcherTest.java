package com.cq.live.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.huoshan.HsSDK;
import com.cq2.lib.privacy.X8UUID;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.provider.HsSDKParamImpl;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login lifecycle hooks: switching accounts reports the old one gone and links IM for the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AbLoginDispatcherTest {

    @Test
    public void accountSwitchReportsTheOldLoginAndConnectsImForTheNew() throws Exception {
        ARouter.openDebug(); // as WboApplication does
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        X8UUID.init(RuntimeEnvironment.getApplication());
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
        BackendServer server = RoomTestBackend.loggedIn("switch-device");

        long first = LoginModel.INSTANCE.loginWithPassword("switch_a", "pw", "", "").blockingFirst().getUserId();
        long second = LoginModel.INSTANCE.loginWithPassword("switch_b", "pw", "", "").blockingFirst().getUserId();
        String imOpen = "SOCKET open user=" + second + " room=null";
        for (int i = 0; !("3".equals(server.store().online.get(first)) && server.store().calls().contains(imOpen)) && i < 50; i++) {
            Thread.sleep(100);
        }
        assertEquals("3", server.store().online.get(first));
        assertTrue(server.store().calls().contains(imOpen));
    }
}
