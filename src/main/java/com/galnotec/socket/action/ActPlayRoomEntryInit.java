/*
 * Initialises PK entries for a live broadcaster. The result string is mapped to PkInitEntries, and
 * when that succeeds, initRoomEntries runs on the main scheduler. It feeds the entries to
 * PkPlayController.applyInitEntries and then makes bottom option view 123 visible. Viewer rooms
 * and failed parses stop early.
 */
package com.galnotec.socket.action;

import android.view.View;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.cq.room.pk.play.model.PkInitEntries;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * PK初始化
 */
public class ActPlayRoomEntryInit extends IBaseMsgAction
{

    public static void initRoomEntries(SocketIOPresenter presenter, PkInitEntries entries)
    {
        // The entries are applied before the bottom PK option is shown, so the option becomes
        // visible once the controller holds them.
        PkPlayController.get(presenter.getRoomView().getContext())
                .applyInitEntries(entries);

            // 显示底部PK入口
            presenter.getRoomView().getBottomHolder().findOptionView(123).setVisibility(View.VISIBLE);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        if (!presenter.getRoomView().isLive()) {// 只有主播才需要处理
            return;
        }

        PkInitEntries pkEntries = JsonUtils.jsonToObject(resultData, PkInitEntries.class);
        if (pkEntries == null) {
            return;
        }

        XScheduler.getMainScheduler().post(() -> initRoomEntries(presenter, pkEntries));
    }
}
