package com.galnotec.socket.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A room started by a broadcaster and opened by a logged-in viewer, its room socket connected to
 * the backend stand-in's hub. The room info load that calls connectSocket needs the room screen's
 * layouts, so the socket part of connectSocket runs here as that method runs it.
 */
final class ViewerRoom {

    static RoomWatchActivity open(String viewer) throws Exception {
        // what WboApplication sets up: the router with the app's providers (FUser), toasts, analytics
        AppSetup.routesAndAnalytics();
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
        AppSetup.waitFor(p::isSocketConnected);
        assertTrue(p.isSocketConnected());
        return room;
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
