/*
 * Adds a user to the mic queue in room type 4. The payload is parsed into a MicQueueBean, then on
 * the main scheduler it is marked type 2 and passed to the receiver's addMicQueueMember.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.fossamic.model.MicQueueBean;

import org.json.JSONObject;

public class ActArrangeMicAdd extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        // Other room types return before anything is parsed or posted.
        if (presenter.getRoomView().getRoomType2() != 4)
            return;
        // 解析对象
        final MicQueueBean micQueueBean = JsonUtils.jsonToObject(jsonData, MicQueueBean.class);
        if (micQueueBean == null) return;
        // 回到主线程执行
        XScheduler.getMainScheduler().post(() -> arrangeMicAdd(micQueueBean,presenter));
    }

    /**
     * Type 2 here, against type 3 in ActAddMicApply, picks which queue the same add call targets.
     */
    private static void arrangeMicAdd(MicQueueBean micQueueBean,SocketIOPresenter presenter) {
        // type 2 表示上麦队列
        micQueueBean.setType(2);
        // 执行添加操作
        presenter.getMsgReceiver().addMicQueueMember(micQueueBean);
    }
}
