/*
 * Carries the current user's own total contribution in a room, with that user's room profile.
 * `getContributionInfo` turns it into a ranking entry so it can be shown in the same form as the
 * ranking list.
 */
package com.galnotec.live.rank.roomrank.bean;

import com.galnotec.live.app.WboBean;
import com.galnotec.live.room.userbean.UserRoomInfo;

/**
 * 个人贡献
 */

public class CurrentContrbutionInfo extends WboBean {
    private long amount;// --贡献总额
    private UserRoomInfo user;

    public long getAmount() {
        return amount;
    }

    /**
     * `user` must be set first, or the first `user.getUserId()` call throws NullPointerException.
     * Weight is never copied and stays 0, so this entry's sort key in `ContributionInfo.sort` is
     * just `amount`.
     */
    public ContributionInfo getContributionInfo() {
        ContributionInfo contributionInfo = new ContributionInfo();
        contributionInfo.setUserId(user.getUserId());
        contributionInfo.setNickName(user.getNickName());
        contributionInfo.setGender(user.getGender());
        contributionInfo.setLevel(user.getLevel());
        contributionInfo.setRole(user.getRole());
        contributionInfo.setAmount(amount);
        contributionInfo.setAvatar(user.getAvatar());
        contributionInfo.setNobleLevel(user.getNobleLevel());
        contributionInfo.setIsGuard(user.getIsGuard());
        contributionInfo.setConsumeStar(user.getConsumeStar());
        contributionInfo.setNobleMarkId(user.getNobleMarkId());
        return contributionInfo;
    }

    public UserRoomInfo getUser() {
        return user;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setUser(UserRoomInfo user) {
        this.user = user;
    }
}
