/*
 * Holds one entry of a room's contribution or fan ranking: the inherited user fields plus amount,
 * weight, contribution and guard data, filled through setters. `sort` reorders a list in place so
 * the entry with the highest amount plus weight comes first.
 */
package com.galnotec.live.rank.roomrank.bean;

import com.galnotec.live.user.base.Xiu8User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 贡献榜 || 粉丝排行榜 记录
 */

public class ContributionInfo extends Xiu8User {
    private long amount;
    private String authInfo;// --主播认证信息
    private int broadLevel;// --主播等级
    private long contribution;// --贡献金额
    private int contributorCount;
    private int count;
    private int isGuard;// --是否是守护
    private long weight;

    /**
     * Sorts in place, highest amount plus weight first. A null list or one with at most one
     * element is returned untouched. Example: A has amount 100 and weight 5 (key 105), B has
     * amount 90 and weight 20 (key 110), so B ends up before A.
     */
    public static void sort(List<ContributionInfo> list) {
        if (list == null || list.size() <= 1) {
            return;
        }
        Collections.sort(list, new Comparator<ContributionInfo>() {
            @Override
            public int compare(ContributionInfo first, ContributionInfo second) {
                // The key is amount plus weight. Collections.sort is stable, so equal keys keep
                // their incoming order.
                if ((first.getAmount() + first.weight) < (second.getAmount() + second.weight)) {
                    // Returning 1 when the first key is smaller places the larger key earlier,
                    // which gives descending order.
                    return 1;
                }
                if ((first.getAmount() + first.weight) == (second.getAmount() + second.weight)) {
                    return 0;
                }
                return -1;
            }
        });
    }

    public long getAmount() {
        return amount;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public long getContribution() {
        return contribution;
    }

    public int getContributorCount() {
        return contributorCount;
    }

    public int getCount() {
        return count;
    }

    public int getIsGuard() {
        return isGuard;
    }

    /**
     * Exposes the inherited `getNickName` value as a `CharSequence` under a lower-case name.
     */
    public CharSequence getNickname() {
        return getNickName();
    }

    public long getWeight() {
        return weight;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    public void setContributorCount(int contributorCount) {
        this.contributorCount = contributorCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsGuard(int isGuard) {
        this.isGuard = isGuard;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }
}
