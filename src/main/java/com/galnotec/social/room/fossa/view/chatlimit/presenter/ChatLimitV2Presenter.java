/*
 * Connects the chat-limit view to its model. refreshCardInfo loads the room's current public limit
 * and pushes it to the view, and applyChatLimit saves a new limit and reports it back. Both
 * subscriptions go through RxLife.asOnMain, so results arrive on the main thread and are tied to
 * this presenter. Each callback checks that a view is still attached before touching it, since the
 * dialog may be gone when the reply arrives.
 */
package com.galnotec.social.room.fossa.view.chatlimit.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.room.fossa.bean.CardInfo;
import com.galnotec.social.room.fossa.view.chatlimit.model.ChatLimitV2Model;
import com.galnotec.social.room.fossa.view.chatlimit.view.IChatLimitView;

import io.reactivex.Observable;

public class ChatLimitV2Presenter  extends V3Presenter<IChatLimitView> {
    public final ChatLimitV2Model model = new ChatLimitV2Model();

    public void refreshCardInfo(){
        ((ObservableLife) model.loadCardInfo().as(RxLife.asOnMain(this))).subscribe(new V3Observer<CardInfo>() {
            @Override
            public void onSuccess(CardInfo info) {
                if (isViewAttached()) {
                    mView.showPublicChatLimit(info.getPublicChatLimit());
                }
            }
        });
    }
    /**
     * The request itself yields only a String, so zipping it with just(chatLimit) lets the success
     * callback receive the value that was sent. If the request errors, zip emits no value.
     */
    public void applyChatLimit(final long roomId, final int chatLimit){
        // the saved limit is passed on once the request succeeds
        ((ObservableLife) Observable.zip(Observable.just(chatLimit), model.updateChatLimit(roomId, chatLimit),
                (savedLimit, result) -> savedLimit)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Integer>() {
                    @Override
                    public void onSuccess(Integer savedLimit) {
                        if (isViewAttached()) {
                            mView.onChatLimitSaved(savedLimit);
                        }
                    }
                });
    }
}
