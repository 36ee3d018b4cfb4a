/*
 * Extends the host description with what a room view needs: stream URLs, guild data, a follow
 * flag, experience, notice and welcome text, chat limits, co-host data and a weight. As a
 * MultiItemEntity it reports an item type to a multi-type list adapter: TYPE when showName is
 * empty and TYPE_PROGRAM otherwise. Equality and hashing are inherited, so they are still based
 * only on userId and roomType.
 */
package com.galnotec.live.main;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserHostBean extends HostBean implements MultiItemEntity {

    /**
     * Java serialization checks this value for this class separately from HostBean's.
     */
    private static final long serialVersionUID = 1L;

    public String pullUrl;

    private int nobleLevel;

    //主播公会Id
    private int familyId;

    //主播公会名
    private String familyName;

    //主播公会标识
    private long clanId;

    //是否关注 1为已关注 0为未关注
    private int isFollow;

    private long nowExp;

    private long nextExp;

    /**
     * Starts as "" so getItemType returns TYPE by default. If null is passed through setShowName,
     * getItemType throws a NullPointerException.
     */
    private String showName = "";

    public long weight;
    //公告
    private String notice;

    //欢迎语
    private String welcome;

    private int isVisitorShow;


    private int publicChatLimit;
    private int privateChatLimit;

    private long joinMicBroadId;        // 连麦主播userId
    private String joinMicNick;         // 连麦主播昵称
    private String joinMicPullUrl;      // 次播放流地址

    private int thisNumber;

    private long thisCoupon;

    /**
     * Item-type codes returned by getItemType to the list adapter.
     */
    public static final int TYPE = 1;

    public static final int TYPE_PROGRAM = 2;


    public long getClanId() {
        return clanId;
    }

    public int getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getIsVisitorShow() {
        return isVisitorShow;
    }

    @Override
    public int getItemType() {
        // Example: showName "" gives 1 (TYPE). Any non-empty name, even a single space, gives 2
        // (TYPE_PROGRAM).
        if (getShowName().isEmpty()) {
            return TYPE;
        } else {
            return TYPE_PROGRAM;
        }
    }

    public long getJoinMicBroadId() {
        return joinMicBroadId;
    }

    public String getJoinMicNick() {
        return joinMicNick;
    }

    public String getJoinMicPullUrl() {
        return joinMicPullUrl;
    }

    public long getNextExp() {
        return nextExp;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public String getNotice() {
        return notice;
    }

    public long getNowExp() {
        return nowExp;
    }

    public int getPrivateChatLimit() {
        return privateChatLimit;
    }

    public int getPublicChatLimit() {
        return publicChatLimit;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getShowName() {
        return showName;
    }

    public long getThisCoupon() {
        return thisCoupon;
    }

    public int getThisNumber() {
        return thisNumber;
    }

    public long getWeight() {
        return weight;
    }

    public String getWelcome() {
        return welcome;
    }

    /**
     * 当主播连麦生效 & 有副主播的副流地址时，判定为双流
     */
    public boolean isDoubleStream() {
        // Both conditions must hold: a non-zero joinMicBroadId and a non-empty joinMicPullUrl.
        // TextUtils.isEmpty treats null as empty, so an unset URL means single stream.
        return isMicConnectRoom() && !TextUtils.isEmpty(getJoinMicPullUrl());
    }

    // 是否关注
    public boolean isFollow() {
        // Only 1 counts as followed; 0, the unset default, and any other value count as not
        // followed.
        return isFollow == 1;
    }

    public boolean isMicConnectRoom() {
        // 0, the default for an unset long, means there is no linked co-host.
        return getJoinMicBroadId() != 0;
    }

    public void setClanId(long clanId) {
        this.clanId = clanId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsVisitorShow(int isVisitorShow) {
        this.isVisitorShow = isVisitorShow;
    }

    public void setJoinMicBroadId(long joinMicBroadId) {
        this.joinMicBroadId = joinMicBroadId;
    }

    public void setJoinMicNick(String joinMicNick) {
        this.joinMicNick = joinMicNick;
    }

    public void setJoinMicPullUrl(String joinMicPullUrl) {
        this.joinMicPullUrl = joinMicPullUrl;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNowExp(long nowExp) {
        this.nowExp = nowExp;
    }

    public void setPrivateChatLimit(int privateChatLimit) {
        this.privateChatLimit = privateChatLimit;
    }

    public void setPublicChatLimit(int publicChatLimit) {
        this.publicChatLimit = publicChatLimit;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setThisCoupon(long thisCoupon) {
        this.thisCoupon = thisCoupon;
    }

    public void setThisNumber(int thisNumber) {
        this.thisNumber = thisNumber;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }
}
