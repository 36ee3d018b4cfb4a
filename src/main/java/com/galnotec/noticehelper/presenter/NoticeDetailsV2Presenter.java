/*
 * Fetches one notice's details by id and passes them to the attached view's showDetails. RxLife
 * ties the request to this presenter's lifecycle and delivers it on the main thread.
 */
package com.galnotec.noticehelper.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.noticehelper.bean.NoticeDetailsBean;
import com.galnotec.noticehelper.modle.NoticeDetailsV2Model;
import com.galnotec.noticehelper.view.INoticeDetailsActicity;

public class NoticeDetailsV2Presenter extends V3Presenter<INoticeDetailsActicity> {

    private NoticeDetailsV2Model model = new NoticeDetailsV2Model();

    public void loadDetails(String noticeId) {
        model.getNoticeDetail(noticeId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoticeDetailsBean>() {
                    @Override
                    public void onSuccess(NoticeDetailsBean bean) {
                        // The view may have gone by the time the response arrives, so the result
                        // is then dropped.
                        if (isViewAttached()) {
                            mView.showDetails(bean);
                        }
                    }
                });
    }
}
