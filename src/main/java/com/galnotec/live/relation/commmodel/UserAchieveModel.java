/*
 * Requests a user's achievements and turns the response into a list, keeping the response's level
 * as a side effect that getLevel later returns.
 */
package com.galnotec.live.relation.commmodel;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.social.achieve.model.bean.AchievementBaseBean;
import com.galnotec.social.achieve.model.bean.UserAchieveInfoBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户成就
 */
class UserAchieveModel {
    /**
     * Written by parseAchieveList on each response and 0 until the first one; the last response to
     * arrive wins.
     */
    public int level;

    public UserAchieveModel() {
    }

    public Observable<List<AchievementBaseBean>> fetchAchieveInfo(long userId) {
        String targetId = String.valueOf(userId);
        XiuMap addXiu = XiuMap.login().add("targetId", targetId);
        return XOk.get(UrlConstants.achieveInfo)
                .addXiu(addXiu)
                .asResponse(UserAchieveInfoBean.class)
                .map(this::parseAchieveList);

    }

    public final List<AchievementBaseBean> parseAchieveList(UserAchieveInfoBean bean) {
        level = bean.getLevel();
        List<AchievementBaseBean> list = bean.getList();
        // A null list becomes an empty ArrayList, so subscribers can iterate without a null check.
        return list != null ? list : new ArrayList<>(1);
    }

    public int getLevel() {
        return level;
    }
}
