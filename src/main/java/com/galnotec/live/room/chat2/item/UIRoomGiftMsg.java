/*
 * Turns room gift payloads into chat rows or routes them elsewhere. The builder parses and
 * converts a RoomGiftMsg. It then returns a row with text from GiftMsgProcessor, hands series
 * gifts to the SeriesQueue of the top activity, or drops the message. A click opens the archives
 * dialog or the chat option window for the sender, in the room of the hosting FRoomActivity.
 */
package com.galnotec.live.room.chat2.item;

import android.content.Context;
import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.galnotec.live.room.optimization.ChatOptionWindow;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.optimization.gift.GiftMsgProcessor;
import com.galnotec.live.room.optimization.gift.SeriesQueue;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;

public class UIRoomGiftMsg extends UIMsg<RoomGiftMsg> {

    public UIRoomGiftMsg(RoomGiftMsg data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView view) {
        super.bindClickListener(view);
        RoomTextConfig.getInstance().setRichText(view, getData().getTextInfo());
    }

    @Override
    public void onItemClick(Context context) {
        FRoomActivity activity = FRoomManager.getActivity(context);
        // Without a hosting room activity there is no room id, so the click does nothing.
        if(activity == null) {
            return;
        }

        RoomGiftMsg data = getData();
        long userId = data.sender().getUserId();
        long roomId = activity.getRoomId();
        FUser user = FUser.INSTANCE;
        String nickName;
        if(user.isTargetUser(userId)) {
            nickName = data.receiver().getNickName();
        } else {
            nickName = data.sender().getNickName();
        }

        // The archives dialog opens when isTargetUser accepts the sender's id or the sender is a
        // mystery user; any other sender gets the option window with the nickname picked above.
        if(user.isTargetUser(userId) || data.sender().isMystery()) {
            ArchivesDialog.show(activity, "", userId, roomId);
        } else {
            ChatOptionWindow.showOptionWindow(activity, "", userId, roomId, nickName);
        }
    }

    public static class Builder implements UIMsg.Builder<UIRoomGiftMsg> {

        @Override
        public UIRoomGiftMsg build(String data) {
            RoomGiftMsg msg = JsonUtils.jsonToObject(data, RoomGiftMsg.class);
            if(msg == null) {
                return null;
            }
            // convert is called before isUserToUser, receiver, sender and series are read.
            msg.convert();
            GiftMsgProcessor processor = new GiftMsgProcessor();
            if(msg.isUserToUser()) {
                FUser user = FUser.INSTANCE;
                // A user-to-user gift is kept only when isTargetUser accepts the receiver's or the
                // sender's id; otherwise build returns null and the gift is dropped.
                if(!user.isTargetUser(msg.receiver().getUserId()) && !user.isTargetUser(msg.sender().getUserId())) {
                    return null;
                }
                msg = processor.buildGiftText(msg);
                return new UIRoomGiftMsg(msg);
            } else {
                if(!msg.series().isSeries()) {
                    msg = processor.buildGiftText(msg);
                    return new UIRoomGiftMsg(msg);
                }else {
                    // Series gifts are queued instead of shown here, so build falls through and
                    // returns null for them.
                    SeriesQueue.forContext(FRoomManager.getTopActivity()).enqueue(msg);
                }
            }
            return null;
        }
    }
}
