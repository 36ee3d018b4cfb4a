package com.galnotec.live.room.chat2.item;

import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.chat.chatbean.KitOut;
import com.galnotec.live.room.optimization.config.RoomTextConfig;

public class UIKitOutMsg extends UIMsg<KitOut> {

    public UIKitOutMsg(KitOut data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView contentTextView) {
        super.bindClickListener(contentTextView);
        RoomTextConfig.getInstance().setRichText(contentTextView, getData().getTextInfo());
    }

    public static class Builder implements UIMsg.Builder<UIKitOutMsg> {

        @Override
        public UIKitOutMsg build(String data) {
            // No null check: a parse failure yields an item with null data, and binding will then
            // throw.
            KitOut kitOut = JsonUtils.jsonToObject(data, KitOut.class);
            return new UIKitOutMsg(kitOut);
        }
    }
}
