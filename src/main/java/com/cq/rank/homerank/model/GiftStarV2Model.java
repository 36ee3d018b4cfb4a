/*
 * Wraps two weekly-star HTTP GET requests as RxJava Observables. One sends a like for a goods and
 * broadcaster pair and parses no body. The other fetches the ranking list for a date type.
 */
package com.cq.rank.homerank.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.rank.homerank.HomeRankUrlConstants;
import com.cq.rank.homerank.bean.WeekStartBean;

import java.util.List;

import io.reactivex.Observable;

public class GiftStarV2Model {
    /**
     * 周星典型送礼
     */
    public Observable<NoResult> sendGiftStar(long goodsId, long broadId) {
        // Both ids are sent as decimal strings in a XiuMap.login() map, unlike the list request,
        // which uses XiuMap.none().
        return XOk.get(HomeRankUrlConstants.giveLikeUrl)
                .addXiu(XiuMap.login()
                        .add("goodsId", String.valueOf(goodsId))
                        .add("broadId", String.valueOf(broadId)))
                .asNoResultParser();
    }

    /**
     * 排行数据获取
     */
    public Observable<List<WeekStartBean>> getWeekStarList(int dateType) {
        return XOk.get(HomeRankUrlConstants.weekStarUrl)
                .addXiu(XiuMap.none()
                        .add("dateType", String.valueOf(dateType)))
                .asResponseList(WeekStartBean.class);
    }
}
