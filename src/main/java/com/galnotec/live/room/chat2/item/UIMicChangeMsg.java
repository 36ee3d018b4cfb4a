/*
 * Turns mic join and leave payloads into chat rows. Each builder parses the JSON into a
 * MicChangeBean, wraps it in a UIMicChangeMsg and stamps the state: UpBuilder uses 100, and
 * DownBuilder uses 101 and keeps only beans whose isSelf is 2. Binding sets the view's rich text
 * from the bean's text info, and getMicMsg maps a state back to a suffix string.
 */
package com.galnotec.live.room.chat2.item;

import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.optimization.config.bean.BaseMsg;

public class UIMicChangeMsg extends UIMsg<UIMicChangeMsg.MicChangeBean> {

    /**
     * The builders set this to 100 for a join or 101 for a leave; getMicMsg treats any value other
     * than 100 as a leave.
     */
    public int state;

    public UIMicChangeMsg(MicChangeBean data) {
        super(data);
    }

    public static void setState(UIMicChangeMsg msg, int state) {
        msg.state = state;
    }

    @Override
    public void bindClickListener(TextView view) {
        super.bindClickListener(view);
        // This runs after super.bindClickListener returns, so the bean's rich text is applied
        // after the base binding.
        RoomTextConfig.getInstance().setRichText(view, getData().getTextInfo());
    }

    public static class MicChangeBean extends BaseMsg{
        private int isSelf;

        private String nickName;

        private long userId;

        public static int getIsSelfValue(MicChangeBean bean) {
            return bean.isSelf;
        }

        public int getIsSelf() {
            return isSelf;
        }

        /**
         * For example, state 100 gives the join text whatever isSelf is, while state 101 gives the
         * forced-removal text when isSelf is 2 and the plain leave text otherwise.
         */
        public String getMicMsg(int state){
            switch (state){
                case 100:
                    return " 上麦成功";
                default:
                    if(isSelf == 2){
                        return " 被强制下麦";
                    }else {
                        return " 已下麦";
                    }
            }
        }

        public String getNickName() {
            return nickName;
        }

        public long getUserId() {
            return userId;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public static class UpBuilder implements UIMsg.Builder<UIMicChangeMsg>{

        @Override
        public UIMicChangeMsg build(String data) {
            MicChangeBean bean = JsonUtils.jsonToObject(data, MicChangeBean.class);
            if (bean == null) {
                return null;
            }
            UIMicChangeMsg msg = new UIMicChangeMsg(bean);
            // Every up payload that parses becomes a row, with no check on isSelf.
            setState(msg, 100);
            return msg;
        }
    }

    public static class DownBuilder implements UIMsg.Builder<UIMicChangeMsg>{

        @Override
        public UIMicChangeMsg build(String data) {
            MicChangeBean bean = JsonUtils.jsonToObject(data, MicChangeBean.class);
            // Only forced removals (isSelf 2) become a row; ordinary leaves and unparsable
            // payloads return null and are dropped.
            if(bean == null || MicChangeBean.getIsSelfValue(bean) != 2) {//只显示强制下麦文本
                return null;
            }else {
                UIMicChangeMsg msg = new UIMicChangeMsg(bean);
                setState(msg, 101);
                return msg;
            }
        }
    }
}
