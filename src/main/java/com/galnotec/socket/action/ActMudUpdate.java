/*
 * Reacts to a push by asking MudDialog to refresh itself if it is showing, using the room view's
 * context; the payload is not read.
 */
package com.galnotec.socket.action;

import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.mud.view.MudDialog;

import org.json.JSONObject;

/**
 * 消息推送--刷新 Mud 弹窗
 */
public class ActMudUpdate extends IBaseMsgAction
{

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        MudDialog.refreshIfShowing(presenter.getRoomView().getContext());
    }

}
