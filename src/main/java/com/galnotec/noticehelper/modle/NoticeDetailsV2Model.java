/*
 * Builds a GET request to the notice-detail endpoint, adding the notice id to the XiuMap.login()
 * parameters, and returns an Observable parsing the response as NoticeDetailsBean.
 */
package com.galnotec.noticehelper.modle;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.noticehelper.bean.NoticeDetailsBean;

import io.reactivex.Observable;

public class NoticeDetailsV2Model {

    public Observable<NoticeDetailsBean> getNoticeDetail(String noticeId) {
        return XOk.get(UrlConstants.noticeDetail)
                .addXiu(XiuMap.login().add("noticeId", noticeId))
                .asResponse(NoticeDetailsBean.class);
    }
}
