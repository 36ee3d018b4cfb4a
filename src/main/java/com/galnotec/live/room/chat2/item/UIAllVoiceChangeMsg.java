/*
 * Shows a chat line when an admin turns room-wide mute on or off. The builder parses the JSON into
 * VoiceChangeBean and keeps only room-wide events, and the item renders the bean's rich text info.
 */
package com.galnotec.live.room.chat2.item;

import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.optimization.config.bean.BaseMsg;

/**
 * 全员禁麦
 */
public class UIAllVoiceChangeMsg extends UIMsg<UIAllVoiceChangeMsg.VoiceChangeBean> {

    public UIAllVoiceChangeMsg(VoiceChangeBean data) {
        super(data);

    }

    @Override
    public void bindClickListener(TextView contentTextView) {
        super.bindClickListener(contentTextView);
        RoomTextConfig.getInstance().setRichText(contentTextView, getData().getTextInfo());
    }

    public static class Builder implements UIMsg.Builder<UIAllVoiceChangeMsg> {

        /**
         * Returns null for anything that is not room-wide, so only all-member mute events reach
         * the chat list. A payload that fails to parse also yields null.
         */
        @Override
        public UIAllVoiceChangeMsg build(String data) {
            VoiceChangeBean voiceChangeBean = JsonUtils.jsonToObject(data, VoiceChangeBean.class);
            if (voiceChangeBean == null || !voiceChangeBean.isAll()) {
                return null;
            }
            return new UIAllVoiceChangeMsg(voiceChangeBean);
        }
    }

    public static class VoiceChangeBean extends BaseMsg {

        /**
         * Only the value 1 marks a room-wide event; any other value, including 0, makes isAll
         * return false.
         */
        public int isAll;
        public int type;

        public boolean isAll() {
            return isAll == 1;
        }

        /**
         * Type 1 yields the mute-cancelled text; every other value, including 0, yields the
         * mute-enabled text.
         */
        public String getMsg() {
            return type == 1 ? "管理员已取消全场静音" : "管理员已开启全场静音";
        }
    }
}
