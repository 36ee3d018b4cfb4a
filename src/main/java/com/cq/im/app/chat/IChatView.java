package com.cq.im.app.chat;

import androidx.annotation.NonNull;

import com.cq.ttim.lib_imserver.bean.IMUserInRoomInfo;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.ttim.lib_imserver.data.DialogueData;

import java.util.List;

/**
 * The chat screen as ChatPresenter drives it.
 */
public interface IChatView {

    /** A page of older messages, oldest first; isRemote when they came from the server. */
    void setDialogues(List<DialogueData> data, boolean isRemote);

    /** Unread count of the other sessions, or null to hide the badge. */
    void setUnreadBadge(String text);

    void showRoomUser(IMUserInRoomInfo roomInfo);

    /** A message sent or received while the chat is open. */
    void appendDialogue(DialogueData data);

    void setUserInfo(IMUserInfo instance);

    /** The paging cursor: the msgId of the oldest message shown, 0 when none. */
    long getOldestMsgId();

    void showPeerInfo(@NonNull IMUserInfo info);
}
