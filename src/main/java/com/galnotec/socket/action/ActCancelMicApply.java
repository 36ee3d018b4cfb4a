/*
 * Handles a cancelled mic application in room type 4. The payload's userId is wrapped, on the main
 * scheduler, in a new MicQueueBean of type 3 and removed from the receiver's mic queue. This
 * reverses the add made by ActAddMicApply.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.fossamic.model.MicQueueBean;

import org.json.JSONObject;

public class ActCancelMicApply extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        // Other room types are ignored.
        if (presenter.getRoomView().getRoomType2() != 4) return;
        final long userId = JsonUtils.getLong(jsonData, "userId");
        XScheduler.getMainScheduler().post(() -> cancelMicApply(userId,presenter));
    }

    /**
     * 取消上麦申请后，将用户从等待上麦队列中移除
     */
    private static void cancelMicApply(long userId, SocketIOPresenter presenter) {
        // Only userId and type are set on this bean.
        MicQueueBean micQueueBean = new MicQueueBean();
        micQueueBean.setUserId(userId);
        // type 3 表示等待上麦队列
        micQueueBean.setType(3);
        // 执行移除操作
        presenter.getMsgReceiver().removeMicQueueMember(micQueueBean);
    }
}
