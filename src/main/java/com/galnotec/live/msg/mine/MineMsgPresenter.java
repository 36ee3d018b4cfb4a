/*
 * A presenter that attaches itself to the given view at construction. On loadConversations it
 * requests the conversation list and routes it to the view's list, empty or error state. Results
 * arrive on the main thread and are bound to the presenter's life.
 */
package com.galnotec.live.msg.mine;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.galnotec.live.msg.bean.ConversationBean;
import com.galnotec.live.msg.model.MsgModel;
import com.rxjava.rxlife.RxLife;

import java.util.List;

/**
 * Loads the user's conversation list through MsgModel; an empty answer shows the empty state.
 */
public class MineMsgPresenter extends V3Presenter<IMineMsgView> {

    public MineMsgPresenter(IMineMsgView view) {
        // Attaching in the constructor makes mView ready before the first load.
        onAttach(view);
    }

    public void loadConversations() {
        MsgModel.getInstance().fetchConversations().as(RxLife.asOnMain(this)).subscribe(new XOKObserver<List<ConversationBean>>() {
            @Override
            public void onError(int code, String msg) {
                mView.showError(code, msg);
            }

            @Override
            public void onSuccess(List<ConversationBean> conversationBeans) {
                // A null answer and an empty list both show the empty state.
                if (conversationBeans == null || conversationBeans.isEmpty()) {
                    mView.showEmpty();
                } else {
                    mView.showConversationList(conversationBeans);
                }
            }
        });
    }
}
