/*
 * On a PK start push, a live broadcaster's room posts startPkHappy to the main scheduler, which
 * calls dismissDialogs on the room's PkPlayController. Viewer rooms return at once, and the
 * payload is never read.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.room.pk.play.PkPlayController;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * PK开始
 */
public class ActPlayPKHappy extends IBaseMsgAction
{
    private static void startPkHappy(SocketIOPresenter presenter)
    {
        PkPlayController.get(presenter.getRoomView().getContext()).dismissDialogs();
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData,
            String resultData)
    {
        if (!presenter.getRoomView().isLive()) {// 只有主播才需要处理
            return;
        }

        XScheduler.getMainScheduler().post(() -> startPkHappy(presenter));
    }

}
