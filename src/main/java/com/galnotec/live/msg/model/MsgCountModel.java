package com.galnotec.live.msg.model;

import com.android.frame.utils.VLSharedPreferences;
import com.galnotec.live.msg.bean.ConversationBean;

/**
 * Read marks of the message centre: per conversation key ("fc") the time of the last message the
 * user has seen, kept in preferences; marking a conversation read clears its unread count.
 */
public class MsgCountModel {

    private static final String FILE_NAME = "msg_count";
    private static final MsgCountModel INSTANCE = new MsgCountModel();

    public static MsgCountModel getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the conversation with this key read up to msgTime; an older time than the stored one
     * is ignored.
     */
    public void markRead(String key, long msgTime) {
        if (key == null) return;
        if (msgTime > getReadTime(key)) {
            VLSharedPreferences.saveString(FILE_NAME, key, String.valueOf(msgTime));
        }
        ConversationBean bean = MsgModel.getInstance().getConversation(key);
        if (bean != null) {
            bean.setUnreadNum(0);
        }
    }

    /** The time of the last message read in this conversation, 0 if none. */
    public long getReadTime(String key) {
        try {
            return Long.parseLong(VLSharedPreferences.getString(FILE_NAME, key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
