/*
 * Contract for a screen that displays one notice's fetched details.
 */
package com.galnotec.noticehelper.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.noticehelper.bean.NoticeDetailsBean;

public interface INoticeDetailsActicity extends IV3BaseView {
    void showDetails(NoticeDetailsBean bean);
}
