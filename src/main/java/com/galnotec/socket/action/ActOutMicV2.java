/*
 * Handles the end of a mic link by posting clearJoinMic to the main scheduler; the payload is
 * ignored.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.room.pk.play.PkPlayController;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.base.model.FRoomInfo;

import org.json.JSONObject;

/**
 * 连麦消息处理--下麦
 */
public class ActOutMicV2 extends IBaseMsgAction
{

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        XScheduler.getMainScheduler().post(() -> clearJoinMic(presenter));
    }

    private static void clearJoinMic(SocketIOPresenter presenter)
    {
        FRoomInfo.Broad broad = presenter.getRoomView().getRoomInfo().getBroad();

        // Resets the three join-mic fields that ActMicSuccessV2 sets, using 0 and empty strings as
        // the no-partner values. It then hides the join-mic user and dismisses the PK controller's
        // mic-to-PK dialog.
        broad.setJoinMicBroadId(0);
        broad.setJoinMicPullUrl("");
        broad.setJoinMicNick("");

        presenter.hideJoinMicUser(null);

        PkPlayController.get(presenter.getRoomView().getContext())
                .getMic2PkDialog().dismiss();
    }
}
