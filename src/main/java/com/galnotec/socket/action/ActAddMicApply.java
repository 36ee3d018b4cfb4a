/*
 * Handles a mic-apply socket message in room type 4. The payload is parsed into a MicQueueBean.
 * Then, on the main scheduler, the bean is tagged type 3 and added to the message receiver's mic
 * queue. A "submitted" toast is shown when the applicant is the current user.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.fossamic.model.MicQueueBean;

import org.json.JSONObject;

public class ActAddMicApply extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        // Messages for any other room type are ignored before any parsing happens.
        if (presenter.getRoomView().getRoomType2() != 4) return;
        // As in ActArrangeMicAdd, a payload that fails to parse is dropped here and never
        // reaches addMicApply.
        final MicQueueBean micQueueBean = JsonUtils.jsonToObject(jsonData, MicQueueBean.class);
        if (micQueueBean == null) return;
        XScheduler.getMainScheduler().post(() -> addMicApply(micQueueBean,presenter));
    }

    /**
     * Public and static, so it can run without a socket message; it changes the type of the bean
     * it is given before passing it on.
     */
    public static void addMicApply(MicQueueBean micQueueBean, SocketIOPresenter presenter) {
        // type 3 表示等待上麦队列
        micQueueBean.setType(3);
        // 执行添加操作
        presenter.getMsgReceiver().addMicQueueMember(micQueueBean);
        // 如果是自己申请上麦，给予“你的上麦申请已提交”提示
        if (FUser.INSTANCE.isTargetUser(micQueueBean.getUserId())) {
            ToastUtils.showIgnoringTokenError("您的上麦申请已提交");
        }
    }
}
