/*
 * Builds the award list request: it starts from the login parameter map, adds the type as a
 * string, sends a GET to the award detail URL and parses the response as a list of
 * AwardDetailBean.
 */
package com.rensano.egg2.dialogs.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.egg2.Egg2UrlConstants;
import com.rensano.egg2.bean.AwardDetailBean;

import java.util.List;

import io.reactivex.Observable;

public class AwardDetailModel {
    public Observable<List<AwardDetailBean>> fetchAwardList(int type) {
        XiuMap params = XiuMap.login();
        params.put("type", String.valueOf(type));
        return XOk.get(Egg2UrlConstants.awardDetailUrl).addXiu(params)
                .asResponseList(AwardDetailBean.class);
    }
}
