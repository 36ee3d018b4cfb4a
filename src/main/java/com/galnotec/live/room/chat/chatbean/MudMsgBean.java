/*
 * Chat message from one user to another id, carrying the sender's id, nickname, role and text.
 */
package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;

public class MudMsgBean extends BaseMsg {

    private long playId;
    private String playNickName;
    private int playRole;

    private long toPlayId;

    private String msg;

    /**
     * A new instance starts with playFlag 1 rather than 0.
     */
    private int playFlag = 1;

    public String getMsg() {
        return msg;
    }

    public int getPlayFlag() {
        return playFlag;
    }

    public long getPlayId() {
        return playId;
    }

    public String getPlayNickName() {
        return playNickName;
    }

    public long getToPlayId() {
        return toPlayId;
    }

    /**
     * Role 12 marks a mystery sender. playRole has no setter, so it keeps the value the object was
     * built with.
     */
    public boolean isMystery() {
        return playRole == 12;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public void setPlayNickName(String playNickName) {
        this.playNickName = playNickName;
    }

    public void setToPlayId(long toPlayId) {
        this.toPlayId = toPlayId;
    }
}
