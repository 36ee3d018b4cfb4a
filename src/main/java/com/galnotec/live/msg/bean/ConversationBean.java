/*
 * Holds one conversation entry as a plain bean with a getter and setter per field: the room's id,
 * name, icon and fc value, its unread count, and the last message.
 */
package com.galnotec.live.msg.bean;

import com.galnotec.live.app.IWboBean;

public class ConversationBean implements IWboBean {
    private String fc;//房间的fans
    private long legionId;//房间号
    private String msgIcon;//头像
    private String msgName;//房间名字
    /**
     * No bounds are enforced; any int stored is returned unchanged.
     */
    private int unreadNum;

    /**
     * Stays null until set; the setter keeps the given MessageBean instance itself.
     */
    private MessageBean _lastMsgInfo;

    public String getFc() {
        return fc;
    }

    public long getLegionId() {
        return legionId;
    }

    public String getMsgIcon() {
        return msgIcon;
    }

    public String getMsgName() {
        return msgName;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public MessageBean get_lastMsgInfo() {
        return _lastMsgInfo;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public void setLegionId(long legionId) {
        this.legionId = legionId;
    }

    public void setMsgIcon(String msgIcon) {
        this.msgIcon = msgIcon;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public void set_lastMsgInfo(MessageBean lastMsgInfo) {
        _lastMsgInfo = lastMsgInfo;
    }
}
