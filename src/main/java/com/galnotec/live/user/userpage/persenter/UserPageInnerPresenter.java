/*
 * Drives actions on the user page fragment: follow and unfollow, loading the guild name, showing a
 * vote guide for a recommended story, and blocking a user and then closing the page. Each network
 * action subscribes through RxLife on the main thread and reports only success to the fragment.
 * Blocking goes through BlackListHelper, whose completion callback schedules the activity finish
 * on the main scheduler.
 */
package com.galnotec.live.user.userpage.persenter;

import android.app.Activity;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.RxLife;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.user.userpage.model.UserPageModel;
import com.galnotec.live.user.userpage.view.UserPageFragment;
import com.galnotec.social.story.talk.recommend.TalkRecommendBean;
import com.galnotec.social.story.talk.recommend.TalkRecommendModle;

import io.reactivex.Observable;

public class UserPageInnerPresenter extends V3Presenter<UserPageFragment> {

    public TalkRecommendModle recommendModel;

    public UserPageInnerPresenter(UserPageFragment fragment){
        onAttach(fragment);
        // Created eagerly here; loadRecommendStory recreates it if the field has been set to null.
        recommendModel = new TalkRecommendModle();
    }

    public void follow(long userId){
        UserRelationModel.getInstance().followInRoom(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {
                        // Only success reaches onAttentionSuccess; a failed follow gets
                        // V3Observer's default handling.
                        mView.onAttentionSuccess();
                    }
                });

    }

    public void loadUserName(long userId){
        UserPageModel.getInstance()
                .getUserName(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The name extracted by UserPageModel.parseName is handed to bindGuild.
                        mView.bindGuild(s);
                    }
                });
    }


    public void loadRecommendStory(String recommendParam){
        if(recommendModel == null){
            recommendModel = new TalkRecommendModle();
        }
        // Bound with RxLife, so this callback does not reach mView after the page is gone.
        ((Observable<TalkRecommendBean>) recommendModel.requestRecommendList(recommendParam))
                .as(RxLife.asOnMain(this))
                .subscribe(new XOKObserver<TalkRecommendBean>() {
                    @Override
                    public void onSuccess(TalkRecommendBean talkRecommendBean) {
                        // A storyId of 0 skips the guide. Any other id, e.g. 15, forwards the id,
                        // content, avatar and url; note that content comes before avatar in the
                        // call.
                        if (talkRecommendBean.getStoryId() != 0) {
                            int storyId = talkRecommendBean.getStoryId();
                            String avatar = talkRecommendBean.getAvatar();
                            String content = talkRecommendBean.getContent();
                            String videoUrl = talkRecommendBean.getUrl();
                            mView.showVoteGuide(storyId, content, avatar, videoUrl);
                        }
                    }
                });
    }

    public void cancelFollow(long userId){
        UserRelationModel.getInstance().unfollowInRoom(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {
                        mView.onAttentionCancel();
                    }
                });
    }

    public void blockUserAndExit(long userId){
        // The Runnable runs finishLater; when it is invoked is up to BlackListHelper.
        BlackListHelper.getInstance().addBlack(userId, new Runnable() {
            @Override
            public void run() {
                finishLater();
            }
        });
    }

    private void finishActivity(){
        Activity activity = mView.getActivity();
        // Fragment.getActivity is null once the fragment is detached, so the finish is skipped in
        // that case.
        if(activity != null){
            activity.finish();
        }
    }

    private void finishLater(){
        // Posting to the main scheduler defers the finish to a later main-thread turn, whichever
        // thread the blacklist callback ran on.
        XScheduler.getMainScheduler().post(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        });
    }
}
