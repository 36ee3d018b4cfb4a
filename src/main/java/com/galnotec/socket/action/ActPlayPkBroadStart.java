/*
 * For a live broadcaster, reads the time, nickName, avatar, pkId and pkName fields and posts
 * startPkBroad to the main scheduler. There the PkPlayController shows the PK invite dialog, and
 * the bottom bar's PK option view starts a countdown from the same time value. Viewer rooms return
 * without parsing.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.dorraro.base.bottom.options.item.LiveBottomPkView;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * PK broad - 开始
 */
public class ActPlayPkBroadStart extends IBaseMsgAction
{
    public static void startPkBroad(SocketIOPresenter presenter, String nick, String avatar,
            long time, String pkId, String pkName)
    {
        PkPlayController.get(presenter.getRoomView().getContext())
                .showPkInviteDialog(nick, avatar, time, pkId, pkName);
        // Option view 123 is looked up in the bottom holder and cast to LiveBottomPkView;
        // ActPlayRoomEntryInit makes the same id visible.
        LiveBottomPkView bottomView = (LiveBottomPkView) presenter.getRoomView().getBottomHolder().findOptionView(123);
        bottomView.startCountdown(time);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        if (!presenter.getRoomView().isLive()) {// 只有主播才需要处理
            return;
        }

        final long time = JsonUtils.getLong(resultData, "time");
        // The nick comes from the "nickName" key here, while the invite handler reads "nick".
        final String nick = JsonUtils.getString(resultData, "nickName");
        final String avatar = JsonUtils.getString(resultData, "avatar");
        final String pkId = JsonUtils.getString(resultData, "pkId");
        final String pkName = JsonUtils.getString(resultData, "pkName");

        XScheduler.getMainScheduler().post(() ->
                startPkBroad(presenter, nick, avatar, time, pkId, pkName));
    }
}
