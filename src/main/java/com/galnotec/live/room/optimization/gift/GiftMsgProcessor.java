/*
 * Turns a received gift message into display text and posts it to the chat UI. buildGiftText sets
 * the message's text info from a template whose named elements (user, gift, self) are bound
 * through TextInfoBuilder, and dispatchGiftMsg wraps the message for UIMsgContext; SeriesQueue
 * calls build before dispatch.
 */
package com.galnotec.live.room.optimization.gift;

import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.context.UIMsgContext;
import com.galnotec.live.room.chat.chatbean.GiftMsg;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.galnotec.live.room.chat2.item.UIRoomGiftMsg;
import com.galnotec.live.room.optimization.config.rich.TextInfoBuilder;
import com.galnotec.live.room.optimization.config.rich.entity.Gift;
import com.galnotec.live.room.optimization.config.rich.entity.Text;

/**
 * 礼物消息处理&分发
 */

public class GiftMsgProcessor {

    public void dispatchGiftMsg(RoomGiftMsg giftMsg) {
        UIMsgContext.getInstance().postMessage(new UIRoomGiftMsg(giftMsg));
    }

    /**
     * Mutates and returns the same message; null input returns null.
     */
    public RoomGiftMsg buildGiftText(RoomGiftMsg giftMsg) {
        if (giftMsg == null) {
            return null;
        }

        GiftMsg msg = giftMsg.gift();
        final long senderId = giftMsg.sender().getUserId();

        // Private gifts: when isTargetUser matches the sender, the receiver is the user element
        // and self, shown as 您, is the giver; otherwise the sender is the user element and self is
        // the recipient.
        if (giftMsg.isUserToUser()) {
            boolean isSend = FUser.INSTANCE.isTargetUser(senderId);
            if (isSend) {
                giftMsg.setTextInfo(new TextInfoBuilder()
                        .addText("私密消息仅对方可见：" +
                                "+self+ 给 +user+ 送了" + msg.number + "个 " +
                                msg.goodsName + " +gift")
                        .addTextType("base")
                        .addElement("user", "GiftPrivateNick",
                                giftMsg.receiver())
                        .addElement("gift", "nickBase",
                                new Gift(msg.goodsId))
                        .addElement("self", "PrivateGiftText", new Text("您"))
                        .build());
            } else {
                giftMsg.setTextInfo(new TextInfoBuilder()
                        .addText("私密消息仅对方可见：" +
                                "+user+ 给 +self+ 送了" + msg.number + "个 " +
                                msg.goodsName + " +gift")
                        .addTextType("base")
                        .addElement("user", "GiftPrivateNick",
                                giftMsg.sender())
                        .addElement("gift", "nickBase",
                                new Gift(msg.goodsId))
                        .addElement("self", "PrivateGiftText", new Text("您"))
                        .build());
            }
        } else {
            // In a running combo the series count replaces the per-message count, e.g. series
            // number 5 with msg.number 1 shows 5; the user element takes the sender's own type
            // rather than a fixed style.
            int number = giftMsg.series().isSeries() ? giftMsg.series().number() : msg.number;
            giftMsg.setTextInfo(new TextInfoBuilder().addText(
                    "user+ 送了" + number + "个" + msg.goodsName + " +gift")
                    .addTextType("gift")
                    .addElement("user", giftMsg.sender().getType(),
                            giftMsg.sender())
                    .addElement("gift", "nickBase", new Gift(msg.goodsId))
                    .build());
        }
        return giftMsg;
    }
}
