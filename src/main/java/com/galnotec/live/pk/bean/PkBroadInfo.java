/*
 * Holds one anchor's side of a PK: user id, profit, gift speed and its time, sticker flag and
 * text, win streak and the top-contributor list. topChange keeps that list ordered by profit as
 * updates arrive.
 */
package com.galnotec.live.pk.bean;

import com.galnotec.live.app.WboBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** pk主播数据 */
public class PkBroadInfo extends WboBean{
    private long userId;//用户ID

    public int getGiftSpeed() {
        return giftSpeed;
    }

    private int giftSpeed;//礼物速度
    private long giftSpeedTime;//礼物速度的时间

    public List<PkTopInfo> getTop() {
        return top;
    }

    public void setGiftSpeed(int giftSpeed) {
        this.giftSpeed = giftSpeed;
    }

    public void setGiftSpeedTime(long giftSpeedTime) {
        this.giftSpeedTime = giftSpeedTime;
    }

    private List<PkTopInfo> top;

    private long profit; // pk收益

    private int stickers;//0 没贴纸,! 0 贴纸

    public int getStickers() {
        return stickers;
    }

    public void setStickers(int stickers) {
        this.stickers = stickers;
    }

    public String getStickersContent() {
        return stickersContent;
    }

    public void setStickersContent(String stickersContent) {
        this.stickersContent = stickersContent;
    }

    private String stickersContent;//贴纸内容

    public long getGiftSpeedTime() {
        return giftSpeedTime;
    }

    public long getProfit() {
        return profit;
    }

    public void setProfit(long profit) {
        this.profit = profit;
    }

    public long getUserId() {
        return userId;
    }

    private long winningStreak; // 连胜场数

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWinningStreak() {
        return winningStreak;
    }

    public void setWinningStreak(long winningStreak) {
        this.winningStreak = winningStreak;
    }

    /**
     * A streak is shown only from 2 wins up.
     */
    public boolean canShowWinningStreak() {
        return winningStreak > 1;
    }

    public String  getWinningStreakContent() {

        // Caps the label: 1000 gives "999+", 999 gives "999".
        return winningStreak>999?"999+":winningStreak + "";
    }

    public void setTop(List<PkTopInfo> top) {
        this.top = top;
    }
    /**
     * With no list yet, a new one holding only newTop is made. Otherwise an entry with the same
     * user id gets newTop's base fields copied in, keeping its own dark-house flag and time, or
     * newTop is appended; then the list is sorted with the highest profit first.
     */
    public void topChange(PkTopInfo newTop) {
        int index;
        if (top == null) {
            top = new ArrayList<>();
            top.add(newTop);
        } else {
            index = top.indexOf(newTop);
            if (index != -1) {
                top.get(index).copyFrom(newTop);
            } else {
                top.add(newTop);
            }
            Collections.sort(top);
        }
    }

}
