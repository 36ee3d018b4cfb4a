/*
 * Data holder for one entry of WeekStartBean's top5List. It repeats many of that bean's goods,
 * user and star fields and adds rank, score and userScore. Here userId and broadId are boxed Long
 * while roomId is a primitive long. @Keep preserves the class through shrinking for reflective
 * mapping.
 */
package com.cq.rank.homerank.bean;

import androidx.annotation.Keep;

@Keep
public class WeekStartTopBean {

    private int goodsId;
    private String goodsName;
    private String nickName;
    private String nickNameStar;
    private long goodsNumber;
    private long sendGoodsNumber;
    /**
     * Boxed, so the value is null when absent, and unboxing userId or broadId into a long then
     * throws NullPointerException.
     */
    private Long userId;
    private Long broadId;
    private int number;   //所需最低单价
    private int isSuccess;
    private String avatar;
    private String avatarStar;
    private int level;
    private int broadLevel;
    private int liveState;
    /**
     * Primitive, so an absent room id reads 0 rather than null.
     */
    private long roomId;
    /**
     * rank, userScore and score are stored independently; nothing here derives one from another or
     * checks their order.
     */
    private int rank;
    private long userScore;
    private long score;
    private int role;
    /**
     * This is the entry's only noble level; unlike WeekStartBean, there is no broadNobleLevel
     * field here.
     */
    private int userNobleLevel;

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

    /**
     * Returns the boxed value, which may be null.
     */
    public Long getUserId() {
        return userId;
    }

    public Long getBroadId() {
        return broadId;
    }

    public int getNumber() {
        return number;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarStar() {
        return avatarStar;
    }

    public int getLevel() {
        return level;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getLiveState() {
        return liveState;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRank() {
        return rank;
    }

    public long getUserScore() {
        return userScore;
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

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setBroadId(Long broadId) {
        this.broadId = broadId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarStar(String avatarStar) {
        this.avatarStar = avatarStar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserScore(long userScore) {
        this.userScore = userScore;
    }


    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUserNobleLevel() {
        return userNobleLevel;
    }

    public void setUserNobleLevel(int userNobleLevel) {
        this.userNobleLevel = userNobleLevel;
    }

    /**
     * True only when role is exactly 12; the default 0 gives false.
     */
    public boolean isMystery() {
        return role == 12;
    }

    /**
     * Builds the text by hand, and userScore, score, role and userNobleLevel are not printed, so a
     * new field appears here only if it is added to this method.
     */
    @Override
    public String toString() {
        return "WeekStartTopBean{" +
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
                ", avatar='" + avatar + '\'' +
                ", avatarStar='" + avatarStar + '\'' +
                ", level=" + level +
                ", broadLevel=" + broadLevel +
                ", liveState=" + liveState +
                ", roomId=" + roomId +
                ", rank=" + rank +
                '}';
    }
}
