/*
 * Display model for one ranked user, with a shared empty NONE instance and helpers that format the
 * rank.
 */
package com.rensano.dynamic.module.talk;

import androidx.annotation.Keep;

@Keep
public class TalkUserBean {
    /**
     * A single shared empty instance; calling a setter on it changes it for every holder.
     */
    public static final TalkUserBean NONE = new TalkUserBean();
    private String avatar; //头像
    private String nick;   //昵称
    private long userId;
    private long amount;    //虐狗打赏金额
    private int rank;//打赏排名
    private long storyAmount; //本作品金额
    private String storyId; //本作品ID
    private String storyUrl; //作品地址

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public long getUserId() {
        return userId;
    }

    public long getAmount() {
        return amount;
    }

    public int getRank() {
        return rank;
    }

    public long getStoryAmount() {
        return storyAmount;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public static int getTextSizeByRank(int rank) {
        // Ranks above 99 get the smaller size 13 and all others get 20, matching the "99+" text.
        return rank > 99 ? 13 : 20;
    }

    /**
     * 当排名99以内，那么就是实际值，当超过99显示99+
     */
    public String getRank99Max() {
        // For example, rank 150 gives "99+" with size 13, rank 99 gives "99" with size 20, and an
        // unset rank shows "0".
        return rank > 99 ? "99+" : String.valueOf(rank);
    }

    public int getRankTextSizeSP() {
        return getTextSizeByRank(getRank());
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
