/*
 * Wraps a role change payload in a chat row: the builder parses the JSON into a RoleManage, and
 * binding sets the view's rich text from that bean's text info.
 */
package com.galnotec.live.room.chat2.item;

import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.chat.chatbean.manage.RoleManage;
import com.galnotec.live.room.optimization.config.RoomTextConfig;

public class UIRoomRoleChangeMsg extends UIMsg<RoleManage> {

    public UIRoomRoleChangeMsg(RoleManage data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView view) {
        super.bindClickListener(view);
        // This is applied after super.bindClickListener returns, so the bean's rich text is set
        // after the base binding.
        RoomTextConfig.getInstance().setRichText(view, getData().getTextInfo());
    }

    public static class Builder implements UIMsg.Builder<UIRoomRoleChangeMsg> {

        @Override
        public UIRoomRoleChangeMsg build(String data) {
            RoleManage roleManage = JsonUtils.jsonToObject(data, RoleManage.class);
            // A payload that fails to parse is dropped instead of producing an empty row.
            if (roleManage == null) {
                return null;
            }
            return new UIRoomRoleChangeMsg(roleManage);
        }
    }
}
