/*
 * Handles 副房管 changes. The targeted user gets a toast naming the operator. The operating user gets
 * a confirmation toast plus a new power value from PowerManager.updatePower. That value is posted
 * on the RxBus under the "0x102" key.
 */
package com.galnotec.socket.action;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.archives.power.PowerManager;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.userbean.ViceBean;
import com.galnotec.live.user.commonmodel.UserModel;

import org.json.JSONObject;

@NBSInstrumented
public class ActRoomRoleVice extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        ViceBean bean = JsonUtils.jsonToObject(json, ViceBean.class);
        long targetUserId = bean.getTargetUser().getUserId();
        long operatorUserId = bean.getUser().getUserId();

        if(UserModel.getInstance().isCurrentUserId(targetUserId)){
            if(bean.getType() == 0){
                ToastUtils.showIgnoringTokenError("你被"+ bean.getUser().getNickName() + "取消副房管，不再拥有该直播间的管理权");
            }else{
                ToastUtils.showIgnoringTokenError("你被"+ bean.getUser().getNickName() + "设为副房管，可协助主播管理直播间");
            }
        }

        if(UserModel.getInstance().isCurrentUserId(operatorUserId)){
            int power;
            // For removal, the CANCEL_VOIC code is passed first and SET_VOIC second; setting swaps
            // the order, so the two branches mirror each other.
            if(bean.getType() == 0){

                power = PowerManager.updatePower(PowerManager.IPowerAction.CANCEL_VOIC.getCode(), PowerManager.IPowerAction.SET_VOIC.getCode());
                ToastUtils.showIgnoringTokenError("取消副房主成功");
            }else{
                power = PowerManager.updatePower(PowerManager.IPowerAction.SET_VOIC.getCode(), PowerManager.IPowerAction.CANCEL_VOIC.getCode());
                ToastUtils.showIgnoringTokenError("设置副房主成功");
            }
            // Only the operator's branch posts a power value; the target branch shows its toast
            // and nothing else.
            RxBusExKt.post("0x102",power);

        }

        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
