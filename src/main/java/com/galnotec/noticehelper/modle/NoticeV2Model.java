/*
 * Fetches one page of notices: a GET to the notice-list endpoint with type 1, a fixed page size of
 * 20 and the caller's page index, parsed into a NoticeBean list.
 */
package com.galnotec.noticehelper.modle;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.noticehelper.bean.NoticeBean;

import io.reactivex.Observable;

import java.util.List;

public class NoticeV2Model {

    public Observable<List<NoticeBean>> getNoticeList(int pageIndex) {
        // Starts from XiuMap.none(), unlike the detail request, which starts from XiuMap.login().
        XiuMap param = XiuMap.none();
        param.put("type", "1");
        param.put("pageSize", String.valueOf(20));
        param.put("pageIndex", String.valueOf(pageIndex));
        return XOk.get(UrlConstants.noticeList)
                .addXiu(param).asResponseList(NoticeBean.class);
    }
}
