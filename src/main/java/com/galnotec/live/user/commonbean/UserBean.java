/*
 * Full user record built on the home-page profile type, adding balances, experience, recharge and
 * gift flags, a frame, a note name, live and broadcast state and a family role. Most members are
 * plain accessors. Several getters turn integer codes into booleans, the frame getter builds a
 * URL, and the signature getter substitutes default text when the signature is blank. setBeans
 * ignores a -1 value, and a few setters return this so that calls can be chained.
 */
package com.galnotec.live.user.commonbean;

import android.text.TextUtils;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.StringExKt;

/**
 * 用户基本信息
 */

public class UserBean extends UserArchivesBean {
    private static final long serialVersionUID = 6472606172485424089L;

    private long beans;
    private long upExp;
    private long exp;
    private long richId;
    private int pid;
    private int isClan;
    /**
     * 是否被关注
     */
    private int isAttent;
    private int isUpdateAvatar;
    private int relation;

    private int storyCount;

    private String regional;
    private long amount;
    private int isRecharge; //是否是首充用户 0=是首充用户 1=否不是首充用户
    private int beanState; //是否可赠送贵族 1=可赠送
    private String frame;
    private long registTime;
    private String noteName;

    //家族名称
    private String guildName;

    private long activityBeans;
    private long couponBalance;
    private long contribute;

    //0下线、1直播、2连麦
    private int isLive;
    private int isBroad;

    private int familyRole;

    /**
     * Defaults to true, so sharing is shown unless a caller turns it off.
     */
    private boolean mShowShare = true;

    public boolean isShowShare() {
        return mShowShare;
    }

    public void setShowShare(boolean showShare) {
        mShowShare = showShare;
    }

    public String getFrame() {
        // A null, empty or "0" frame yields null, and any other value is turned into a room frame
        // URL, so callers only need a null check.
        return !TextUtils.isEmpty(frame) && !"0".equals(frame) ? ImageUrlConstants.getRoomFrameUrl(frame) : null;
    }

    public long getRichId() {
        return richId;
    }

    public String getNoteName() {
        return noteName;
    }

    public long getCouponBalance() {
        return couponBalance;
    }


    public long getContribute() {
        return contribute;
    }

    public String getGuildName() {
        return guildName;
    }

    public long getActivityBeans() {
        return activityBeans;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setActivityBeans(long activityBeans) {
        this.activityBeans = activityBeans;
    }


    public void setCouponBalance(long couponBalance) {
        this.couponBalance = couponBalance;
    }


    public void setContribute(long contribute) {
        this.contribute = contribute;
    }


    public int getIsUpdateAvatar() {
        return isUpdateAvatar;
    }

    public void setIsUpdateAvatar(int isUpdateAvatar) {
        this.isUpdateAvatar = isUpdateAvatar;
    }

    /**
     * Returns this so it can be chained with setExp and setStoryCount.
     */
    public UserBean setUpExp(long upExp) {
        this.upExp = upExp;
        return this;
    }

    public long getUpExp() {
        return upExp;
    }

    public long getBeans() {
        return beans;
    }

    public long getExp() {
        return exp;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getIsRecharge() {
        return isRecharge;
    }

    public int getIsBroad() {
        return isBroad;
    }

    public String getRegional() {
        return regional;
    }


    public boolean isBroad() {
        // Any positive value counts, so 1 and 2 both give true, while 0 or a negative value gives
        // false.
        return isBroad > 0;
    }


    public void setBeans(long beans) {
        // A value of -1 is ignored and the previous balance is kept, so setBeans(-1) after
        // setBeans(50) still leaves 50.
        if (beans != -1) {
            this.beans = beans;
        }
    }

    public UserBean setExp(long exp) {
        this.exp = exp;
        return this;
    }


    public UserBean setStoryCount(int storyCount) {
        this.storyCount = storyCount;
        return this;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public boolean isMicing() {
        return isLive == 2;
    }

    public boolean isLiving() {
        return isLive == 1;
    }

    /**
     * The three isLive checks exclude each other, and a value outside 0 to 2 makes all three
     * false.
     */
    public boolean isCloseLive() {
        return isLive == 0;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setBeanState(int beanState) {
        this.beanState = beanState;
    }

    public boolean canUseXz() {
        return beanState == 1;
    }


    public void setFamilyRole(int familyRole) {
        this.familyRole = familyRole;
    }

    public boolean isUnionMaster() {
        return familyRole == 1;
    }


    public void setIsRecharge(int isRecharge) {
        this.isRecharge = isRecharge;
    }

    public boolean isFirstCharge() {
        // Because releaseFirstCharge sets isRecharge to 1, this returns false after that call.
        return getIsRecharge() == 0;
    }

    public void releaseFirstCharge() {
        setIsRecharge(1);
    }

    public boolean isGuest() {
        // Makes the same role test as isTourists in the parent type.
        return role == 10;
    }

    public int getIsAttent() {
        return isAttent;
    }

    public void setIsAttent(int isAttent) {
        this.isAttent = isAttent;
    }

    public void setIsClan(int isClan) {
        this.isClan = isClan;
    }

    public int getIsClan() {
        return isClan;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsBroad(int isBroad) {
        this.isBroad = isBroad;
    }


    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getSign() {
        // The inherited signature is returned when it has non-blank text. Otherwise a positive
        // isBroad picks one of two broadcaster phrases, with gender 1 choosing the first, and any
        // other isBroad gives the fan phrase.
        if (!StringExKt.isNullOrBlank(getSignInfoStr())) {
            return getSignInfoStr();
        } else {
            //签名为空时，根据主播身份和性别返回默认提示文案
            return (isBroad > 0) ? (getGender() == 1) ? "帅哥主播一枚~" : "美女主播一枚~" : "棉花糖小粉丝一枚~";
        }
    }

    public boolean isHwNewUser() {
        // Both the registration-time threshold and the pid must match; either one alone gives
        // false.
        return registTime >= 1667404800000L && pid == 8404;
    }

    /**
     * Static accessor for this class's serialization version constant, which hides the parent's
     * constant of the same name.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
