package com.galnotec.room.zt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq2.lib.privacy.X8UUID;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.provider.HsSDKParamImpl;
import com.galnotec.room.zt.u.RoomWatchActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the room screens as the app does, for the room tests. */
public final class RoomScreens {

    /** What WboApplication.onCreate sets up that the room screens use (TestApp leaves it out). */
    public static void appParts() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app);
        ARouter.openDebug();
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        X8UUID.init(app);
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
    }

    /** The intent the app's room start sends for a viewer. */
    public static Intent watchIntent(long roomId, int source) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartRoomPresenter.startRoom(home, roomId, source);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The viewer's room screen, shown, once its room is loaded and its socket linked (or it gave up). */
    public static RoomWatchActivity watch(long roomId) throws InterruptedException {
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, watchIntent(roomId, 0)).setup().get();
        waitFor(() -> room.isPresenterReady() || room.isReady());
        return room;
    }

    /** Runs the main looper, its clock moving with the wall clock, until done or 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RoomScreens() {
    }
}
