/*
 * Turns a mute or unmute event into a chat list item. The builder parses the JSON into ChatManage,
 * and the item renders the rich text info that ChatManage inherits from BaseMsg.
 */
package com.galnotec.live.room.chat2.item;

import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.chat.chatbean.manage.ChatManage;
import com.galnotec.live.room.optimization.config.RoomTextConfig;

public class UIChatManageMsg extends UIMsg<ChatManage> {

    public UIChatManageMsg(ChatManage data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView contentTextView) {
        super.bindClickListener(contentTextView);
        // Renders the inherited text info; ChatManage.getShowMsg is not called on this path.
        RoomTextConfig.getInstance().setRichText(contentTextView, getData().getTextInfo());
    }

    public static class Builder implements UIMsg.Builder<UIChatManageMsg> {

        @Override
        public UIChatManageMsg build(String data) {
            // A payload that fails to parse is dropped instead of producing an empty row.
            ChatManage chatManage = JsonUtils.jsonToObject(data, ChatManage.class);
            if (chatManage == null) {
                return null;
            }
            return new UIChatManageMsg(chatManage);
        }
    }
}
