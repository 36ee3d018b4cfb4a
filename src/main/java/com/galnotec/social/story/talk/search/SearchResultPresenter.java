/*
 * Runs talk searches for SearchResultFragment using the fragment's keyword and talk type.
 * refreshSearchResults loads page 1 and writes the result straight into the fragment's load-more
 * holder, in this order: total pages, items, the page-1 result and a paging reset. onLoadMore is
 * called by that holder for later pages and answers through its emitter. Every request is bound to
 * the presenter through RxLife.asOnMain.
 */
package com.galnotec.social.story.talk.search;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.utils.loadmore.LoadmoreListener;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.module.talk.StoryTalkListBean;
import com.rensano.dynamic.module.talk.StroyTalkBean;
import com.rensano.dynamic.module.talk.TalkModel;

import java.util.List;

public class SearchResultPresenter extends V3Presenter<SearchResultFragment> implements  LoadmoreListener<StoryTalkListBean> {

    public TalkModel talkModel;

    public SearchResultPresenter() {
        talkModel = TalkModel.Factory.createTalkModel();
    }


    @Override
    public void onLoadMore(int page, LoadmoreListener.Emitter emitter) {
        // The keyword is read when each request is made, so a page loaded after setKeyword has
        // changed it uses the new keyword.
        talkModel.storyTalkList(mView.getKeyword(),mView.getTalkType(),page).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<StroyTalkBean>(){

            @Override
            public void onSuccess(StroyTalkBean data) {
                emitter.setTotalPage(data.getTotalPage());
                emitter.onLoadMoreSuccess(page);
                List<StoryTalkListBean> list = data.getList();
                emitter.addData(list);

            }

            @Override
            public void onError(int code, String msg) {
                emitter.onLoadMoreFail(page);

            }
        });

    }

    /**
     * Called again for every new keyword, and each call starts over from page 1.
     */
    public void refreshSearchResults(){
        mView.showContent();
        mView.getLoadmoreHolder().setLoading();
        talkModel.storyTalkList(mView.getKeyword(),mView.getTalkType(),1).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<StroyTalkBean>(){

            @Override
            public void onSuccess(StroyTalkBean data) {
                // The total page count is handed to the holder before the data and the page-1
                // result.
                mView.getLoadmoreHolder().setTotalPage(data.getTotalPage());
                List<StoryTalkListBean> list = data.getList();
                mView.getLoadmoreHolder().setData(list);
                mView.getLoadmoreHolder().handleLoadResult(1,true);
                mView.getLoadmoreHolder().resetPaging();

                if(DataUtil.isEmpty(list)){
                    mView.showEmpty();
                }else {
                    mView.showNetError();
                }

            }

            @Override
            public void onError(int code, String msg) {
                // A failed first page is reported to the holder as page 1 with false, and no data
                // is stored.
                mView.getLoadmoreHolder().handleLoadResult(1,false);
                mView.showLoading();

            }
        });
    }



}
