/*
 * Updates a live broadcaster's PK entry. The whole result string is mapped to a PkEntry, and a
 * non-null entry is posted to the main scheduler, where PkPlayController.updateEntry applies it.
 * Viewer rooms and payloads that fail to parse return before anything is posted.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.cq.room.pk.play.model.PkEntry;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * PK 入口变更
 */
public class ActPlayRoomEntryChange extends IBaseMsgAction
{

    public static void changeRoomEntry(SocketIOPresenter presenter, PkEntry entry)
    {
        PkPlayController.get(presenter.getRoomView().getContext()).updateEntry(entry);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        if (!presenter.getRoomView().isLive()) {// 只有主播才需要处理
            return;
        }

        PkEntry pkEntry = JsonUtils.jsonToObject(resultData, PkEntry.class);
        if (pkEntry == null) {
            return;
        }

        XScheduler.getMainScheduler().post(() -> changeRoomEntry(presenter, pkEntry));
    }
}
