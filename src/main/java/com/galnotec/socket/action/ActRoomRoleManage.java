/*
 * Shows toasts when a room manager role is granted or removed: one for the user who was targeted
 * and one for the user who performed the change. The toasts are shown directly on the calling
 * thread, without a scheduler post.
 */
package com.galnotec.socket.action;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.chatbean.manage.RoleManage;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.commonmodel.UserModel;

import org.json.JSONObject;

@NBSInstrumented
public class ActRoomRoleManage extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        RoleManage manage = JsonUtils.jsonToObject(json, RoleManage.class);
        long targetUserId = manage.getTargetId();
        long operatorUserId = manage.getUser().getUserId();

        if(UserModel.getInstance().isCurrentUserId(targetUserId)){
            // Type 0 means removal; any other value is treated as an appointment.
            if(manage.getType() == 0){
                ToastUtils.showIgnoringTokenError("你被"+ manage.getUser().getNickName() + "取消管理，不再拥有该直播间的管理权");
            }else{
                ToastUtils.showIgnoringTokenError("你被"+ manage.getUser().getNickName() + "设为管理员，可协助主播管理直播间");
            }
        }

        // This check is independent of the first, so a user who is both target and operator sees
        // both toasts.
        if(UserModel.getInstance().isCurrentUserId(operatorUserId)){
            if(manage.getType() == 0){
                ToastUtils.showIgnoringTokenError("取消管理成功");
            }else{
                ToastUtils.showIgnoringTokenError("设置管理成功");
            }
        }

        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
