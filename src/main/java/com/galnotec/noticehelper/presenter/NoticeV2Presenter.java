/*
 * Pages through the notice list for a view that shows pull-to-refresh and load-more results.
 * refresh asks for page 1 and loadMore asks for the current page. Each success that reaches the
 * view moves page on by one, so the next loadMore asks for the following page. A loading flag
 * keeps a single loadMore in flight. A generation counter shared by both paths lets a refresh
 * cancel the effect of a loadMore that is still pending. Responses arrive on the main thread
 * through RxLife and are tied to this presenter.
 */
package com.galnotec.noticehelper.presenter;

import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.noticehelper.bean.NoticeBean;
import com.galnotec.noticehelper.modle.NoticeV2Model;

import java.util.List;

public class NoticeV2Presenter extends V3Presenter<NoticeV2Presenter.View> {

    /**
     * Page the next request asks for. It is 0 until the first refresh sets it.
     */
    private int page;
    /**
     * True while a loadMore request is outstanding. It is cleared on every outcome so later calls
     * are not blocked.
     */
    private boolean loading;
    /**
     * Bumped by every refresh so loadMore results requested before it are not applied.
     */
    private int generation;
    private final NoticeV2Model model = new NoticeV2Model();

    public void loadMore() {
        if (loading) {
            return;
        }

        loading = true;
        // Captured before the request so the callback can tell whether a refresh has run since.
        final int requestGeneration = generation;
        model.getNoticeList(page)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<NoticeBean>>() {
                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            mView.onLoadResult(false, null);
                        }
                        loading = false;
                    }

                    @Override
                    public void onSuccess(List<NoticeBean> list) {
                        if (isViewAttached() && requestGeneration != generation) {
                            // A refresh ran since this request: its rows are dropped, only the
                            // load-more animation is ended.
                            mView.onLoadResult(false, null);
                        } else if (isViewAttached()) {
                            // page moves on before the empty check, so an empty page still counts
                            // as consumed.
                            page++;

                            if (DataUtil.isEmpty(list)) {
                                mView.onNoMoreData();
                                loading = false;
                                return;
                            }

                            mView.onLoadResult(true, list);
                        }

                        loading = false;
                    }
                });
    }

    /**
     * Does not check or set loading, so a refresh can overlap a loadMore in flight; the older
     * loadMore response is then discarded and does not advance page.
     */
    public void refresh() {
        generation++;
        // Example: page is set to 1 and a successful response makes it 2, so the next loadMore
        // fetches page 2. On failure page stays 1 and loadMore asks for page 1 again.
        page = 1;
        model.getNoticeList(page)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<NoticeBean>>() {
                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            mView.onRefreshResult(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(List<NoticeBean> list) {
                        if (isViewAttached()) {
                            page++;
                            mView.onRefreshResult(true, list);
                        }
                    }
                });
    }

    public interface View extends IV3BaseView {
        void onNoMoreData();

        void onLoadResult(boolean success, List<NoticeBean> list);

        void onRefreshResult(boolean success, List<NoticeBean> list);
    }
}
