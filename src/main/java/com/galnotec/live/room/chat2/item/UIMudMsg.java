/*
 * Builds chat rows for mud messages from JSON and shows them with rich text from the bean's text
 * info. A click opens the user menu from UIBaseShowMudMsg with the bean's play id, play nickname
 * and mystery flag.
 */
package com.galnotec.live.room.chat2.item;

import android.content.Context;
import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.chat.chatbean.MudMsgBean;
import com.galnotec.live.room.optimization.config.RoomTextConfig;

public class UIMudMsg extends UIBaseShowMudMsg<MudMsgBean> {

    public UIMudMsg(MudMsgBean data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView view) {
        super.bindClickListener(view);
        RoomTextConfig.getInstance().setRichText(view, getData().getTextInfo());
    }

    @Override
    public void onItemClick(Context context) {
        // The menu targets the player named in the bean, and the bean's mystery flag is passed
        // through unchanged.
        showUserMenu(context, getData().getPlayId(), getData().getPlayNickName(), getData().isMystery());
    }

    public static class Builder implements UIMsg.Builder<UIMudMsg> {

        @Override
        public UIMudMsg build(String data) {
            MudMsgBean bean = JsonUtils.jsonToObject(data, MudMsgBean.class);
            if (bean == null) {
                return null;
            }
            // Every mud message built from JSON is forced to play flag 1 before display.
            bean.setPlayFlag(1);
            return new UIMudMsg(bean);
        }
    }
}
