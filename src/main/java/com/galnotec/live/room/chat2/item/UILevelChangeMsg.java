/*
 * Shows a chat line for the "ConLevelUp" message type. The builder parses the JSON into
 * LevelChangeBean, which carries a user alongside the inherited text info, and the item renders
 * that rich text. A tap opens that user's profile dialog in the room.
 */
package com.galnotec.live.room.chat2.item;

import android.content.Context;
import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.optimization.config.bean.BaseMsg;
import com.galnotec.live.room.userbean.UserRoomInfo;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;

public class UILevelChangeMsg extends UIMsg<UILevelChangeMsg.LevelChangeBean> {

    public UILevelChangeMsg(LevelChangeBean data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView contentTextView) {
        super.bindClickListener(contentTextView);
        RoomTextConfig.getInstance().setRichText(contentTextView, getData().getTextInfo());
    }

    @Override
    public void onItemClick(Context context) {
        FRoomActivity roomActivity = FRoomManager.getActivity(context);
        if (roomActivity == null) {
            return;
        }
        // Always opens ArchivesDialog, with no self or mystery check. The bean's user must be set,
        // since its id is read without a null check.
        long targetId = getData().getUser().getUserId();
        ArchivesDialog.showDialog(roomActivity, "", targetId, roomActivity.getRoomId());
    }

    public static class Builder implements UIMsg.Builder<UILevelChangeMsg> {

        @Override
        public UILevelChangeMsg build(String data) {
            LevelChangeBean levelChangeBean = JsonUtils.jsonToObject(data, LevelChangeBean.class);
            // Only a failed parse is dropped; unlike the chat message builder, this one does not
            // check for a missing user.
            if (levelChangeBean == null) {
                return null;
            }
            return new UILevelChangeMsg(levelChangeBean);
        }
    }

    public static class LevelChangeBean extends BaseMsg{

        /**
         * The user the line refers to; onItemClick reads its id.
         */
        private UserRoomInfo user;


        public UserRoomInfo getUser() {
            return user;
        }

        public void setUser(UserRoomInfo user) {
            this.user = user;
        }
    }
}
