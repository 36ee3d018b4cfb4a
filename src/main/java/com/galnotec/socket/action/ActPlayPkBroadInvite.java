/*
 * Shows an incoming PK invitation. The handler reads the inviting broadcaster's id, nick and
 * avatar, the request time, the PK id, the PK duration and the activity name from the result
 * string. It then posts invitePkBroad to the main scheduler, which passes them to the room's
 * PkPlayController.showPkIncoming. Unlike the start and entry handlers, it makes no live check.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * PK broad - 邀请
 */
public class ActPlayPkBroadInvite extends IBaseMsgAction
{
    public static void invitePkBroad(SocketIOPresenter presenter, String pkId, int pkTime,
            long broadId, String nick, String avatar, long time, String pkName)
    {
        // The arguments follow showPkIncoming's parameter order, with pkId and pkTime first, not
        // the order in which the handler parses them.
        PkPlayController.get(presenter.getRoomView().getContext()).showPkIncoming(pkId,
                pkTime, broadId, nick, avatar, time, pkName);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        final long broadId = JsonUtils.getLong(resultData, "broadId");// 需要和pk的人id
        final String nick = JsonUtils.getString(resultData, "nick");// 需要和pk人的昵称
        final long time = JsonUtils.getLong(resultData, "time");// 请求时间
        final String pkId = JsonUtils.getString(resultData, "pkId");// pk活动id
        final int pkTime = JsonUtils.getInt(resultData, "pkTime");// 当次pk的时间
        final String avatar = JsonUtils.getString(resultData, "avatar");// 头像
        final String pkName = JsonUtils.getString(resultData, "pkName");// pk活动名称

        XScheduler.getMainScheduler().post(() -> invitePkBroad(presenter, pkId, pkTime, broadId, nick, avatar, time, pkName));
    }
}
