/*
 * Removes a user from the mic queue in room type 4. Only the userId is read from the payload. On
 * the main scheduler a new MicQueueBean carrying that id and type 2 is passed to
 * removeMicQueueMember.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.fossamic.model.MicQueueBean;

import org.json.JSONObject;

public class ActArrangeMicOut extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        if (presenter.getRoomView().getRoomType2() != 4)
            return;
        final long userId = JsonUtils.getLong(jsonData, "userId");
        XScheduler.getMainScheduler().post(() -> arrangeMicOut(userId,presenter));
    }

    /**
     * 将用户从上麦队列中移除
     */
    public static void arrangeMicOut(long userId,SocketIOPresenter presenter) {
        // The bean is built only to carry userId and type 2; no other fields are set on it.
        MicQueueBean micQueueBean = new MicQueueBean();
        micQueueBean.setUserId(userId);
        // type 2 表示上麦队列
        micQueueBean.setType(2);
        // 执行移除操作
        presenter.getMsgReceiver().removeMicQueueMember(micQueueBean);
    }
}
