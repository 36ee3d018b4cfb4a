/*
 * Handles room gift messages by passing the current user's own series-gift sends to the Series
 * instance of the room activity on the main scheduler. Messages whose series does not ask for a
 * button, or that another user sent, are ignored.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.optimization.gift.series.button.model.Series;

import org.json.JSONObject;

@NBSInstrumented
public class ActRoomGift extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        RoomGiftMsg msg = JsonUtils.jsonToObject(json, RoomGiftMsg.class);
        if (msg.series().showButton()){
            if (!msg.sender().isSelf()) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            XScheduler.getMainScheduler().post(() -> handleSeriesGift(presenter, msg));
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public static void handleSeriesGift(SocketIOPresenter presenter, RoomGiftMsg msg) {
        Series series = Series.getInstance(presenter.getRoomView().getActivity());
        // Only gifts whose goodsId the Series instance reports as checked are passed on to
        // sendGiftMsg.
        if (!series.isGiftChecked(msg.gift().goodsId)) return;
        series.sendGiftMsg(msg);
    }
}
