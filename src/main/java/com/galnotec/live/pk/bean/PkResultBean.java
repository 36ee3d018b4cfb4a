/*
 * Carries the outcome of a PK: both anchors, the winner's id, MVP details and how the match ended,
 * with helpers that read the result for a given user or for the logged-in user.
 */
package com.galnotec.live.pk.bean;

import androidx.annotation.Keep;

import com.cq2.user.lib.FUser;

@Keep
public class PkResultBean {

    private PKAnchorBean redInfo;
    private PKAnchorBean blueInfo;
    private long winId;
    private long minConsume;//最低消耗
    private long mvpUserId;//mvp用户
    private long mvpBroadId;//mvp主播
    private Integer mvpAwardCount;
    private String awardName;
    private Integer overType;

    public String getAwardName() {
        return awardName;
    }

    public PKAnchorBean getBlueInfo() {
        return blueInfo;
    }

    public PKAnchorBean getLoser() {
        // Returns blue when winId equals red's broadId and red otherwise; getWinner is its mirror,
        // and both need redInfo to be set.
        return winId == redInfo.getBroadId()?blueInfo:redInfo;
    }

    public long getMinConsume() {
        return minConsume;
    }

    public Integer getMvpAwardCount() {
        return mvpAwardCount;
    }

    public long getMvpBroadId() {
        return mvpBroadId;
    }

    public long getMvpUserId() {
        return mvpUserId;
    }

    public Integer getOverType() {
        return overType;
    }

    public PKAnchorBean getRedInfo() {
        return redInfo;
    }

    /**
     * winId 0 means a draw and is checked first; with winId 1001, userId 1001 gives 1 and any
     * other id gives 2.
     */
    public int getState(long userId) {
        if (winId == 0L) {
            // 平局 0
            return 0;
        } else if (winId == userId) {
            // 胜利 1
            return 1;
        } else {
            // 失败 2
            return 2;
        }
    }

    public long getWinId() {
        return winId;
    }

    public PKAnchorBean getWinner() {
        return winId == redInfo.getBroadId() ? redInfo : blueInfo;
    }

    /**
     * Any positive mvpUserId counts as having an MVP.
     */
    public boolean hasMvp() {
        return mvpUserId > 0;
    }

    /**
     * 判断是否平局
     */
    public boolean isFlat() {
        return winId == 0;
    }

    public boolean isMvp() {
        // 0 means no MVP; otherwise the MVP id is compared with the logged-in user's id from
        // FUser.
        if (mvpUserId == 0) {
            return false;
        } else {
            return mvpUserId == FUser.INSTANCE.getUserId();
        }
    }

    /**
     * 是否PK出现异常。true-有异常的PK结果
     */
    public boolean getPkAbnormal(){
        // Overtype 2 marks an abnormal result. A missing overType counts as a normal result.
        return overType != null && 2 == overType;
    }
}
