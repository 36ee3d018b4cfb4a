/*
 * Fetches a regional ranking list as an Observable of TyrantHappyStarInfo, sending area, date type
 * and user type in a XiuMap.none() map.
 */
package com.cq.rank.homerank.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.rank.homerank.HomeRankUrlConstants;
import com.cq.rank.homerank.bean.TyrantHappyStarInfo;

import java.util.List;

import io.reactivex.Observable;

 public class TyrantV2Model {

    /**
     * 地区排行榜数据获取
     */
    public Observable<List<TyrantHappyStarInfo>> getTyrantList(
            int area,
            int dateType,
            int userType
    ) {
        // Each int is sent as its decimal string, and the caller chooses the codes.
        return XOk.get(HomeRankUrlConstants.userAccountUrl)
                .addXiu(XiuMap.none()
                        .add("area", String.valueOf(area))
                        .add("dateType", String.valueOf(dateType))
                        .add("userType", String.valueOf(userType))
                )
                .asResponseList(TyrantHappyStarInfo.class);
    }

}
