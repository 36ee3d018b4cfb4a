/*
 * Loads talk pages for DefaultFragment. A refresh requests page 1 and load-more requests the page
 * it is given. Both pass an empty keyword and the fragment's talk type, and both hand results back
 * through the emitter supplied by the matching holder. Each request is bound to the presenter
 * through RxLife.asOnMain before it is subscribed.
 */
package com.galnotec.social.story.talk.search;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.utils.loadmore.LoadmoreListener;
import com.cq.library.utils.refresh.RefreshListener;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.module.talk.StoryTalkListBean;
import com.rensano.dynamic.module.talk.StroyTalkBean;
import com.rensano.dynamic.module.talk.TalkModel;

import java.util.List;

public class DefaultPresenter extends V3Presenter<DefaultFragment> implements RefreshListener<StoryTalkListBean>, LoadmoreListener<StoryTalkListBean> {

    public TalkModel talkModel;

    /**
     * One model is created per presenter and reused by every refresh and load-more request.
     */
    public DefaultPresenter() {
        talkModel = TalkModel.Factory.createTalkModel();
    }


    @Override
    public void requestRefresh(RefreshListener.Emitter e) {
        // Paging starts at page 1 and the keyword is passed as an empty string.
        // SearchResultPresenter makes the same call but passes the fragment's keyword instead.
        talkModel.storyTalkList("",mView.getTalkType(),1).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<StroyTalkBean>(){

            @Override
            public void onSuccess(StroyTalkBean data) {
                e.loadMoreFailed(data.getTotalPage());
                e.finishRefresh();
                List<StoryTalkListBean> list = data.getList();
                e.setData(list);
                if(DataUtil.isEmpty(list)){
                    mView.showEmpty();
                } else {
                    mView.showNetError();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // finishRefresh is called on the error path as well as the success path, so the
                // refresh indicator is stopped either way.
                e.finishRefresh();
                mView.showLoading();

            }
        });


    }

    @Override
    public void onLoadMore(int page, LoadmoreListener.Emitter emitter) {
        talkModel.storyTalkList("",mView.getTalkType(),page).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<StroyTalkBean>(){

            @Override
            public void onSuccess(StroyTalkBean data) {
                // The total page count is stored before the page is reported successful and its
                // items are appended. SearchResultPresenter uses the same order for later pages.
                emitter.setTotalPage(data.getTotalPage());
                emitter.onLoadMoreSuccess(page);
                List<StoryTalkListBean> list = data.getList();
                emitter.addData(list);

            }

            @Override
            public void onError(int code, String msg) {
                // Only the page number is reported on failure; the error code and message are not
                // used.
                emitter.onLoadMoreFail(page);

            }
        });

    }
}
