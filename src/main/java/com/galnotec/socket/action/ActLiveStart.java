/*
 * Viewer-side reaction to a live-start push, skipped for the broadcaster and for room type 4. It
 * casts the presenter to RoomWatchPresenter, records the live app type on the room info and starts
 * the player on the pull URL on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.u.IRoomWatchView;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;

import org.json.JSONObject;

public class ActLiveStart extends IBaseMsgAction {

    public static void startLive(RoomWatchPresenter presenter, int liveAppType, String pullUrl) {
        ((IRoomWatchView) presenter.getRoomView()).getRoomInfo().getRoom().setLiveAppType(liveAppType);
        // liveAppType is set on the room before play, so the stored type matches the stream being
        // started.
        presenter.getPlayerSdk().play(pullUrl);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        if (presenter.getRoomView().isLive()) {
            return;
        }
        if (presenter.getRoomView().getRoomType2() == 4) {
            return;
        }
        final RoomWatchPresenter watchPresenter = (RoomWatchPresenter) presenter;
        final String pullUrl = JsonUtils.getString(json, "pullUrl");
        final int liveAppType = JsonUtils.getInt(json, "liveAppType");
        JsonUtils.getInt(json, "landscape");
        XScheduler.getMainScheduler().post(() -> startLive(watchPresenter, liveAppType, pullUrl));
    }
}
