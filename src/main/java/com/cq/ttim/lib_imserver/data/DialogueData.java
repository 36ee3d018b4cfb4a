/*
 * Wraps a stored dialogue record for a list adapter. The constructor parses the raw body once
 * through IMsgBody.receive, using the record's message type. getItemType then picks a view type
 * from that type and from whether the sender is the current user.
 */
package com.cq.ttim.lib_imserver.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.cq.ttim.lib_imserver.msg.body.IMsgBody;
import com.cq.ttim.lib_imserver.user.IMData;

public class DialogueData implements MultiItemEntity {
    public final IMDialogueInfo dialogueInfo;
    public final IMsgBody body;

    public DialogueData(IMDialogueInfo dialogueInfo) {
        this.dialogueInfo = dialogueInfo;
        body = IMsgBody.receive(dialogueInfo.getMsgType(), dialogueInfo.getBody());
    }

    public IMsgBody getBody() {
        return body;
    }

    public long getMsgId() {
        return dialogueInfo.getMsgId();
    }

    public long getTime() {
        return dialogueInfo.getTime();
    }

    public long getSenderId() {
        return dialogueInfo.getSenderId();
    }

    @Override
    public int getItemType() {
        boolean isSelf = IMData.isSelf(dialogueInfo.getSenderId());
        // Txt gives 1 for others and 2 for self, and Img gives 3 and 4; any other type, such as
        // Ack, gives 0.
        switch (dialogueInfo.getMsgType()) {
            case "Txt":
                return isSelf ? 2 : 1;
            case "Img":
                return isSelf ? 4 : 3;
        }
        return 0;
    }
}
