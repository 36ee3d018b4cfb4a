package com.cq.ttim.lib_imserver.bean;

import java.util.Objects;

/**
 * One conversation of the logged-in user: session id, the other party, unread count, pin sort
 * value (positive = pinned, higher first) and the last message as IMDialogueInfo JSON.
 */
public class IMSessionInfo {
    private String sessionId;
    private long targetId;
    private int unCount;
    private long sort;
    private String chatMsg;

    public IMSessionInfo() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getUnCount() {
        return unCount;
    }

    public void setUnCount(int unCount) {
        this.unCount = unCount;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    /**
     * Sessions are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(sessionId, ((IMSessionInfo) o).sessionId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sessionId);
    }
}
