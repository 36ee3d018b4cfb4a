package com.galnotec.socket.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq2.lib.privacy.X8UUID;
import com.galnotec.live.app.provider.HsSDKParamImpl;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * A room started by a broadcaster and opened by a logged-in viewer, its room socket connected to
 * the backend stand-in's hub. The room info load that calls connectSocket needs the room screen's
 * layouts, so the socket part of connectSocket runs here as that method runs it.
 */
final class ViewerRoom {

    static RoomWatchActivity open(String viewer) throws Exception {
        // what WboApplication sets up: the router with the app's providers (FUser), toasts, analytics
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        X8UUID.init(RuntimeEnvironment.getApplication());
        ToastUtils.init(RuntimeEnvironment.getApplication());
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
        RoomTestBackend.loggedIn(viewer + "-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn(viewer);
        LoginModel.INSTANCE.loginAloneWithUser(viewer, 1, "").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomWatchActivity.class);
        intent.putExtra("roomId", String.valueOf(roomId));
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, intent).create().start().resume().get();
        SocketIOPresenter<?> p = room.presenter;
        p.getSocketModel().setReceiver(p.getMsgReceiver());
        p.getSocketModel().connect(p.getSocketIpPort(), p::buildRoomParams);
        await(p::isSocketConnected);
        assertTrue(p.isSocketConnected());
        return room;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Whether ToastUtils showed this text (its toasts carry their own text view). */
    static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView && text.contentEquals(((TextView) toast.getView()).getText())) {
                return true;
            }
        }
        return false;
    }

    private ViewerRoom() {
    }
}
