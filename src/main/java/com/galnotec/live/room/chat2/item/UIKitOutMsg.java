/*
 * Turns a kick-out event into a chat list item. The builder parses the JSON into KitOut, and the
 * item renders that bean's rich text info after the base binding.
 */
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
            // A payload that fails to parse is dropped instead of producing an empty row.
            KitOut kitOut = JsonUtils.jsonToObject(data, KitOut.class);
            if (kitOut == null) {
                return null;
            }
            return new UIKitOutMsg(kitOut);
        }
    }
}
