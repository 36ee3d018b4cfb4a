/*
 * Reports the outcome of a PK choice. The content text is read from the result string. On the main
 * scheduler it is shown as a toast, and then the room's PkPlayController dismisses its dialogs. No
 * live check is made, so every room handles this message.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * PK broad 选择的结果
 */
public class ActPlayPkChoseResult extends IBaseMsgAction
{
    public static void showPkChoseResult(String content, SocketIOPresenter presenter)
    {
        ToastUtils.showIgnoringTokenError(content);
        PkPlayController.get(presenter.getRoomView().getContext()).dismissDialogs();
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        final String content = JsonUtils.getString(resultData, "content");
        XScheduler.getMainScheduler().post(() -> showPkChoseResult(content, presenter));
    }
}
