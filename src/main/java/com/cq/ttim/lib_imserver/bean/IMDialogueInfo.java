/*
 * Plain data holder for one stored chat message, with a getter and setter per field.
 */
package com.cq.ttim.lib_imserver.bean;

/**
 * One stored message of a conversation (one row of the per-conversation database): id, type
 * ("Txt", "Img", "Ack" ...), sender, time and the JSON body.
 */
public class IMDialogueInfo {
    /**
     * Long so it can be null; IMChatManager.dispatch creates messages with a null id before
     * inserting them.
     */
    private Long msgId;
    private String msgType;
    private long senderId;
    /**
     * Milliseconds; dispatch uses the message's time, or the current time when none is given.
     */
    private long time;
    /**
     * The raw msgBody string of the socket message.
     */
    private String body;

    public IMDialogueInfo() {
    }

    public IMDialogueInfo(Long msgId, String msgType, long senderId, long time, String body) {
        this.msgId = msgId;
        this.msgType = msgType;
        this.senderId = senderId;
        this.time = time;
        this.body = body;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
