/*
 * Reacts to a PK end push by posting a toast with the fixed text "PK ended successfully" to the
 * main scheduler; the payload and presenter are unused.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * PK broad - PK结束
 */
public class ActPlayPkBroadOver extends IBaseMsgAction
{
    public static void showPkOverToast()
    {
        ToastUtils.showIgnoringTokenError("PK结束成功");
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        XScheduler.getMainScheduler().post(() -> showPkOverToast());
    }
}
