/*
 * Handles a mic-switch message for room type 4. Each listed user's switch type is pushed into the
 * mic list model. If the current user is in the list, a toast is shown and that user's voice flag
 * and audio mute are updated.
 */
package com.galnotec.socket.action;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.fossamic.model.MicSwitchBean;
import com.galnotec.room.zt.live2.model.MicVoiceContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:
 * 1:用于处理麦克风开关状态
 * 2:若和自己相关则提示并设置状态
 */
public class ActVoiceMicSwitch extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jBlock, String content) {
        // Messages for any other room type are ignored.
        if (presenter.getRoomView().getRoomType2() != 4) {
            return;
        }

        JSONArray jData = JsonUtils.getJSONArray(JsonUtils.getString(content, "list"));
        List<MicSwitchBean> list =
                JsonUtils.jsonToList(jData.toString(), MicSwitchBean[].class);
        if (list.isEmpty()) {
            return;
        }
        MicSwitchBean bean = null;
        for (int i = 0; i < list.size(); i++) {
            MicSwitchBean temp = list.get(i);
            // The loop does not break, so every entry still reaches the mic list model, and if the
            // current user appears more than once, the last entry wins.
            if (FUser.INSTANCE.isTargetUser(temp.getUserId())) {
                bean = temp;
            }

            presenter.getMicListModel().updateMicSwitch(temp.getUserId(), temp.getType());
        }

        if (bean != null) {
            int type = bean.getType();
            MicVoiceContext micVoiceContext = MicVoiceContext.getOrCreate(presenter.getRoomView().getActivity());
            if (type == 1) {
                ToastUtils.showIgnoringTokenError("您语音已开启");
                micVoiceContext.setVoiceEnabled(true);
                // Unmutes only while the user is on the mic. Turning voice on while off the mic
                // just records the flag, but disabling always mutes.
                if (micVoiceContext.getOnMic()) {
                    presenter.getAudioController().setMuted(false);
                }
            } else {
                ToastUtils.showIgnoringTokenError("您已被禁止语音");
                micVoiceContext.setVoiceEnabled(false);
                presenter.getAudioController().setMuted(true);
            }
        }
    }
}
