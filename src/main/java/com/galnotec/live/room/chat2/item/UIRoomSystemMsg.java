/*
 * Builds system message rows from JSON and filters some out while live business is off. Binding
 * sets rich text from the bean's text info. A click runs the base handler, lets the bean process
 * the click, then reports a room click through RoomHSAnn.
 */
package com.galnotec.live.room.chat2.item;

import android.content.Context;
import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.cq2.app.FApp;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.optimization.config.bean.BaseMsg;

public class UIRoomSystemMsg extends UIMsg<BaseMsg> {

    public UIRoomSystemMsg(BaseMsg data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView view) {
        super.bindClickListener(view);
        RoomTextConfig.getInstance().setRichText(view, getData().getTextInfo());
    }

    @Override
    public void onItemClick(Context context) {
        super.onItemClick(context);
        // Reporting comes last, after the base handler and the bean's own click handling.
        getData().processClick(context);
        RoomHSAnn.reportRoomClick("直播间系统消息点击");
    }

    public static class Builder implements UIMsg.Builder<UIRoomSystemMsg> {

        @Override
        public UIRoomSystemMsg build(String data) {
            // With live business off, any raw payload containing "幸运" is skipped before parsing. The
            // substring test matches anywhere in the JSON, including field names.
            if(FApp.INSTANCE.isLiveBusinessOff()) {//此时不显示含“幸运”的系统消息
                if(data.contains("幸运")) {
                    return null;
                }
            }
            // Parsing happens only after the filter, so filtered payloads are never converted to a
            // BaseMsg.
            BaseMsg baseMsg = JsonUtils.jsonToObject(data, BaseMsg.class);
            if(baseMsg == null) {
                return null;
            }
            return new UIRoomSystemMsg(baseMsg);
        }
    }
}
