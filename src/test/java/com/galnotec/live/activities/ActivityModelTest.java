package com.galnotec.live.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.router.VLRouter;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Activity requests: the "openDouble" link opens the free double card, then tells the page's remark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ActivityModelTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theOpenDoubleLinkOpensTheCardAndShowsTheRemark() throws Exception {
        ARouter.openDebug(); // as WboApplication does (the router's interceptor reads FApp)
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("double-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        VLRouter.start("JHSS://MHT/openDouble?activityName=Spring2026&successRemark=已开启", activity);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, apis.doubleCards.get(me).size());
        assertTrue(apis.doubleCards.get(me).contains("Spring2026"));
    }
}
