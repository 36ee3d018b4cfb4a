/*
 * Builds login-scoped query maps and issues GET requests whose responses are parsed into lists of
 * `ContributionInfo`.
 */
package com.galnotec.live.rank.roomrank.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;

import io.reactivex.Observable;

/**
 * 每日、周、月
 */

public class RoomRankModel implements IRoomRankModel {

    @Override
    public Observable loadContributionList(long broadcastId, int pageIndex, int type, int levelType) {
        XiuMap p = XiuMap.login();
        p.add("type", "" + type);
        p.add("roomId", "" + broadcastId);
        p.add("pageIndex", "" + pageIndex);
        p.add("liveType", "" + levelType);
        return XOk.get(UrlConstants.contributionList).addXiu(p).asResponseList(ContributionInfo.class);
    }

    /**
     * Not part of `IRoomRankModel`, so it cannot be reached through the presenter's `model` field.
     * It sends no page index.
     */
    public Observable loadContributionByType(long broadcastId, int type) {
        XiuMap p = XiuMap.login();
        p.put("roomId", broadcastId + "");
        p.put("type", type + "");
        return XOk.get(UrlConstants.rankRoomConsume).addXiu(p).asResponseList(ContributionInfo.class);
    }
}
