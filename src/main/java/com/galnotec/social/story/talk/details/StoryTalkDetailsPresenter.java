/*
 * Sends a follow or unfollow request for a talk through the talk model and reports the outcome to
 * the attached activity. The request is wrapped with RxLife.asOnMain, which ties it to this
 * presenter's lifecycle and delivers results on the main thread. On both success and error the
 * presenter calls updateFollowState, passing true or false.
 */
package com.galnotec.social.story.talk.details;

import android.text.TextUtils;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.bean.Void;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.rensano.dynamic.module.talk.TalkModel;

public class StoryTalkDetailsPresenter extends V3Presenter<StoryTalkDetailsActivity> {
    public TalkModel talkModel = TalkModel.Factory.createTalkModel();

    public void operateTalk(int operateId, String talkId) {
        if (TextUtils.isEmpty(talkId)) {
            return;
        }
        // The id must be a decimal string that fits in an int; "123" becomes 123, and a
        // non-numeric id throws NumberFormatException before any request is made.
        int numericTalkId = Integer.parseInt(talkId);
        ((ObservableLife) talkModel.storyTalkOperate(operateId, numericTalkId).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<Void>() {
            @Override
            public void onSuccess(Void response) {
                // true makes the activity flip its follow state; the error path passes false, so
                // the state stays and only the label and toast are refreshed.
                mView.updateFollowState(true);
            }

            @Override
            public void onError(int code, String message) {
                mView.updateFollowState(false);
            }
        });
    }
}
