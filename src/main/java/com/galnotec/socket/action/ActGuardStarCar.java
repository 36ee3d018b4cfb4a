/*
 * Only viewers act on this message; the broadcaster side returns early. The number field is parsed
 * off the main thread, and the store update runs on it.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * 保存服务端推送的 GuardV8Count 并通知变化
 */
public class ActGuardStarCar extends IBaseMsgAction {

    /**
     * The value is written before notifyChanged, so listeners that read GuardV8Count see the new
     * count.
     */
    public static void updateGuardStarCount(int count) {
        FUser.INSTANCE.getStore().getData().put("GuardV8Count", count);
        FUser.INSTANCE.getStore().notifyChanged("GuardV8Count");
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        if (presenter.getRoomView().isLive()) {
            return;
        }
        int number = JsonUtils.getInt(json, "number");
        XScheduler.getMainScheduler().post(() -> updateGuardStarCount(number));
    }
}
