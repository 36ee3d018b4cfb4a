/*
 * Merges room-refresh socket messages so the watched room reloads at most once per two-second
 * window. The first message triggers an immediate refresh through a main-scheduler post and arms a
 * two-second timer. While the timer is armed, one more message only sets pendingRefresh, and any
 * later ones are dropped. When the timer fires, it refreshes again and re-arms itself if a message
 * was pending; otherwise it disarms. Both flags are read and written only under this object's
 * monitor, which the timer runnable also locks.
 */
package com.galnotec.socket.action;

import android.util.Log;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.optimization.NobleRight;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.u.RoomWatchActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 刷新房间
 */
@NBSInstrumented
public class ActRefreshRoom extends IBaseMsgAction {
    public volatile boolean pendingRefresh = false;
    public volatile boolean refreshScheduled = false;

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Example: messages at 0 s, 0.5 s and 1 s give one immediate refresh. The 0.5 s message
        // sets pendingRefresh, the 1 s message is dropped, and the timer does a single refresh at
        // 2 s.
        synchronized (this) {
            if (pendingRefresh) {
                // sufRunMethod is called before each early return, so every preRunMethod call is
                // paired with exactly one exit call.
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            if (refreshScheduled) {
                pendingRefresh = true;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            refreshScheduled = true;
        }
        Log.i("ActRefreshRoom", "call() called ");
        // 2秒内再次收到的刷新消息合并为一次，到时后再刷新
        XScheduler.getMainScheduler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                synchronized (ActRefreshRoom.this) {
                    if (pendingRefresh) {
                        refreshWatchRoom(presenter);
                        // Re-posting this same runnable keeps the window open, so a message
                        // between 2 s and 4 s is merged into the run at 4 s.
                        XScheduler.getMainScheduler().postDelayed(this, 2, TimeUnit.SECONDS);
                        pendingRefresh = false;
                    } else {
                        // Clearing refreshScheduled here lets the next message refresh immediately
                        // again.
                        refreshScheduled = false;
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 2, TimeUnit.SECONDS);
        XScheduler.getMainScheduler().post(() -> refreshOnScheduler(presenter));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    private void refreshOnScheduler(SocketIOPresenter presenter) {
        refreshWatchRoom(presenter);
    }

    public final void refreshWatchRoom(SocketIOPresenter presenter) {
        FRoomActivity activity = presenter.getRoomView().getActivity();
        // Only a RoomWatchActivity is switched; other room screens ignore the refresh.
        if (activity instanceof RoomWatchActivity) {
            NobleRight.resetBarrage();
            ((RoomWatchActivity) activity).switchToCurrentRoom();
        }
    }
}
