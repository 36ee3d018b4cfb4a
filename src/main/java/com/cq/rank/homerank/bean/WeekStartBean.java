/*
 * Data holder for one week-star ranking row, with goods, sender and star fields, a top5List of
 * WeekStartTopBean entries and an isOpen flag. Several accessors use names that differ from their
 * fields: getmTopList and setmTopList work on top5List, and getLiveType and setLiveType work on
 * roomType. @Keep preserves the class through shrinking for reflective mapping.
 */
package com.cq.rank.homerank.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WeekStartBean {

    private int goodsId;
    private String goodsName;
    private String nickName;
    private String nickNameStar;
    private long goodsNumber;
    private long sendGoodsNumber;
    private long userId;
    private long broadId;

    private int number;   //普通榜 所需最低单价  土豪榜 所需最低个数
    private int isSuccess;
    private int level;
    private int broadLevel;
    private String avatar;
    private String avatarStar;
    private List<WeekStartTopBean> top5List;
    private int liveState; //1标示关闭，0 标示直播中
    /**
     * Boxed Long, so it is null when never set, and unboxing it into a long then throws
     * NullPointerException.
     */
    private Long roomId;//房间号
    private int roomType; // 房间类型 --此字段无需理睬
    /**
     * Defaults to false until setOpen is called.
     */
    private boolean isOpen; //是否展开
    /**
     * userNobleLevel and broadNobleLevel are separate levels, each with its own getter and setter,
     * and neither affects isMystery.
     */
    private int userNobleLevel;
    private int role; //神秘身份
    private int broadNobleLevel;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickNameStar() {
        return nickNameStar;
    }

    public long getGoodsNumber() {
        return goodsNumber;
    }

    public long getSendGoodsNumber() {
        return sendGoodsNumber;
    }

    public long getUserId() {
        return userId;
    }

    public long getBroadId() {
        return broadId;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarStar() {
        return avatarStar;
    }

    /**
     * Returns the stored top5List, not a copy, so a caller's edits change this bean; it is null
     * when the list was never set.
     */
    public List<WeekStartTopBean> getmTopList() {
        return top5List;
    }

    public int getNumber() {
        return 3000000;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public Long getRoomId() {
        return roomId;
    }

    /**
     * Reads roomType, and toString prints the same value under the label liveType.
     */
    public int getLiveType() {
        return roomType;
    }

    public void setLiveType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Accepts null, which getRoomId then returns as it is.
     */
    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickNameStar(String nickNameStar) {
        this.nickNameStar = nickNameStar;
    }

    public void setGoodsNumber(long goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setSendGoodsNumber(long sendGoodsNumber) {
        this.sendGoodsNumber = sendGoodsNumber;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setBroadId(long broadId) {
        this.broadId = broadId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarStar(String avatarStar) {
        this.avatarStar = avatarStar;
    }

    public void setmTopList(List<WeekStartTopBean> topList) {
        top5List = topList;
    }


    public int getUserNobleLevel() {
        return userNobleLevel;
    }

    public void setUserNobleLevel(int userNobleLevel) {
        this.userNobleLevel = userNobleLevel;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getBroadNobleLevel() {
        return broadNobleLevel;
    }

    public void setBroadNobleLevel(int broadNobleLevel) {
        this.broadNobleLevel = broadNobleLevel;
    }

    /**
     * Builds the text by hand from the fields. top5List prints through the list's own toString,
     * which for standard lists calls WeekStartTopBean.toString on each element. isOpen,
     * userNobleLevel, role and broadNobleLevel are not included.
     */
    @Override
    public String toString() {
        return "WeekStartBean{" +
                "goodsId=" + goodsId +
                ", goodsName='" + goodsName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", nickNameStar='" + nickNameStar + '\'' +
                ", goodsNumber=" + goodsNumber +
                ", sendGoodsNumber=" + sendGoodsNumber +
                ", userId=" + userId +
                ", broadId=" + broadId +
                ", number=" + number +
                ", isSuccess=" + isSuccess +
                ", level=" + level +
                ", broadLevel=" + broadLevel +
                ", avatar='" + avatar + '\'' +
                ", avatarStar='" + avatarStar + '\'' +
                ", liveState=" + liveState +
                ", liveType=" + roomType +
                ", roomId=" + roomId +
                ", top5List=" + top5List +
                '}';
    }

    /**
     * True only when role is exactly 12; the default 0 gives false.
     */
    public boolean isMystery() {
        return role == 12;
    }
}
