/*
 * Wraps a vice role payload in a chat row: the builder parses the JSON into a ViceBean, and
 * binding sets the view's rich text from its text info.
 */
package com.galnotec.live.room.chat2.item;

import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.userbean.ViceBean;

public class UIRoomRoleViceMsg extends UIMsg<ViceBean> {

    public UIRoomRoleViceMsg(ViceBean data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView view) {
        super.bindClickListener(view);
        RoomTextConfig.getInstance().setRichText(view, getData().getTextInfo());
    }

    public static class Builder implements UIMsg.Builder<UIRoomRoleViceMsg> {

        @Override
        public UIRoomRoleViceMsg build(String data) {
            ViceBean bean = JsonUtils.jsonToObject(data, ViceBean.class);
            // A payload that does not parse yields null, so no row is made for it.
            if (bean == null) {
                return null;
            }
            return new UIRoomRoleViceMsg(bean);
        }
    }
}
