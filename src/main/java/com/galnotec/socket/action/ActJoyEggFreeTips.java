/*
 * Viewer-side handler that reads the number field from the push and, on the main scheduler, stores
 * it under JoyEggFreeCount.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * 保存服务端推送的 JoyEggFreeCount 并通知变化
 */
public class ActJoyEggFreeTips extends IBaseMsgAction {

    /**
     * The value is put before notifyChanged, in that order, so observers of the key read the fresh
     * count.
     */
    private static void updateJoyEggFreeCount(int count) {
        FUser.INSTANCE.getStore().getData().put("JoyEggFreeCount", count);
        FUser.INSTANCE.getStore().notifyChanged("JoyEggFreeCount");
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        if (presenter.getRoomView().isLive()) {
            return;
        }
        int number = JsonUtils.getInt(json, "number");
        XScheduler.getMainScheduler().post(() -> updateJoyEggFreeCount(number));
    }
}
