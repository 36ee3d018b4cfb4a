/*
 * Shows a chat line when a user's broadLevel rises. The builder parses the JSON into
 * BroLevelChangeBean and drops the event unless the new level is higher than the old one. The item
 * then renders the bean's rich text info.
 */
package com.galnotec.live.room.chat2.item;

import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.optimization.config.bean.BaseMsg;

public class UIBroLevelChangeMsg extends UIMsg<UIBroLevelChangeMsg.BroLevelChangeBean> {

    public UIBroLevelChangeMsg(BroLevelChangeBean data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView contentTextView) {
        super.bindClickListener(contentTextView);
        RoomTextConfig.getInstance().setRichText(contentTextView, getData().getTextInfo());
    }

    public static class Builder implements UIMsg.Builder<UIBroLevelChangeMsg> {

        @Override
        public UIBroLevelChangeMsg build(String data) {
            BroLevelChangeBean broLevelChangeBean = JsonUtils.jsonToObject(data, BroLevelChangeBean.class);
            if (broLevelChangeBean == null) {
                return null;
            }
            // Equal or lower levels are dropped: old 3 and new 3 give null, while old 3 and new 4
            // build an item, so decreases and repeated events never show.
            if (broLevelChangeBean.getOldBroadLevel() >= broLevelChangeBean.getBroadLevel()) {
                return null;
            }
            return new UIBroLevelChangeMsg(broLevelChangeBean);
        }
    }

    public static class BroLevelChangeBean extends BaseMsg {

        /**
         * Level before the change; the builder compares it with broadLevel.
         */
        private int oldBroadLevel;
        private int broadLevel;
        private long userId;


        public int getOldBroadLevel() {
            return oldBroadLevel;
        }

        public void setOldBroadLevel(int oldBroadLevel) {
            this.oldBroadLevel = oldBroadLevel;
        }

        public int getBroadLevel() {
            return broadLevel;
        }

        public void setBroadLevel(int broadLevel) {
            this.broadLevel = broadLevel;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
