/*
 * Runs the two list requests for the story notification screen and forwards each outcome to the
 * attached view. Refresh asks MsgModel with id 0 and mode 1, and its result replaces the list.
 * Load-more asks with the view's last message id and mode 2, and its result is appended.
 * RxLife.asOnMain delivers the callbacks on the main thread and ties each subscription to this
 * presenter's lifecycle.
 */
package com.galnotec.live.msg.storynotify;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.msg.bean.StoryNotifyMessageBean;
import com.galnotec.live.msg.model.MsgModel;

import java.util.List;

class StoryNotifyPresenter extends V3Presenter<IStoryNotifyView> {

    public StoryNotifyPresenter(IStoryNotifyView view) {
        onAttach(view);
    }

    public void loadMore() {
        // The cursor is read from the view when the call is made, so it reflects whatever rows are
        // displayed at that moment.
        long lastMsgId = mView.getLastMsgId();
        MsgModel.getInstance().fetchStoryNotifyMessages(lastMsgId, 2).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<List<StoryNotifyMessageBean>>() {
            @Override
            public void onError(int code, String msg) {
                mView.showLoadError(code, msg);
            }

            @Override
            public void onSuccess(List<StoryNotifyMessageBean> messageBeans) {
                mView.showLoadMore(messageBeans);
            }
        });
    }

    public void refresh() {
        // The id is always 0 here, so a refresh never depends on what the list currently holds.
        MsgModel.getInstance().fetchStoryNotifyMessages(0L, 1).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<List<StoryNotifyMessageBean>>() {
            @Override
            public void onError(int code, String msg) {
                mView.showRefreshError(code, msg);
            }

            @Override
            public void onSuccess(List<StoryNotifyMessageBean> messageBeans) {
                mView.showRefreshSuccess(messageBeans);
            }
        });
    }
}
