/*
 * Plain data holder for one chat user's profile, with a getter and setter per field.
 * IMChatManager.dispatch parses the user object of each incoming message into this class and hands
 * it to IMUserCache. The class checks no values, so the meanings of ident and online are not
 * enforced here.
 */
package com.cq.ttim.lib_imserver.bean;

import java.util.List;

/**
 * Profile of a chat user as the IM server sends it and the app database stores it: nickname,
 * avatar, online (1 = online) and live status, levels, role and the identity that decides which
 * badges show (1 user medals, 2 broadcaster level, 3 staff role).
 */
public class IMUserInfo {
    /**
     * Long so it can be null where a profile carries no id; the int fields start at 0 until they
     * are set.
     */
    private Long userId;
    private String nick;
    private String avatar;
    private int online;
    private int isLive;
    private int nobleLevel;
    private int level;
    private int broadLevel;
    private int role;
    private int ident;
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<String> medalsList;

    public IMUserInfo() {
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIdent() {
        return ident;
    }

    public void setIdent(int ident) {
        this.ident = ident;
    }

    public List<String> getMedalsList() {
        return medalsList;
    }

    public void setMedalsList(List<String> medalsList) {
        this.medalsList = medalsList;
    }
}
