/*
 * Presenter for the story publish screen: it runs model calls and passes their results back to the
 * attached IPublishView. Each call goes through RxLife.asOnMain(this), so results arrive on the
 * main thread and the subscription is tied to this presenter's lifecycle. publish relies on
 * StoryPublishModel for the whole upload-then-post chain and only manages the loading indicator
 * and the delayed input reset. The other methods check relations, talk lists and video covers
 * before publishing.
 */
package com.galnotec.social.story.publish;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.constants.AppFile;
import com.galnotec.social.story.remind.StoryRemindV2Model;
import com.rensano.dynamic.bundle.publisher.PublishInfo;
import com.rensano.dynamic.module.helper.StoryFileHelper;
import com.rensano.dynamic.module.talk.TalkModel;
import com.rensano.picker.sdk.loader.LocalMedia;

import java.util.concurrent.TimeUnit;

/**
 * 实现 Presenter 层
 */
public class PublishPresenter extends V3Presenter<IPublishView> {

    /**
     * Owns the upload and publish chain that publish subscribes to.
     */
    public final StoryPublishModel publishModel = new StoryPublishModel();
    /**
     * Used only to ask whether the user follows anyone before the @ picker flow continues.
     */
    public final StoryRemindV2Model remindModel = new StoryRemindV2Model();

    public void checkFollowingForAt() {
        ((ObservableLife<Boolean>) remindModel.checkHasRelations()
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasRelations) {
                        // A true result tells the view to continue; a false result only shows a
                        // toast, and the view is not called.
                        if (hasRelations) {
                            mView.onPublishFinished();
                        } else {
                            ToastUtils.showIgnoringTokenError("你没有关注别人呢，无法@");
                        }
                    }
                });
    }

    /**
     * Shows the talk view only when a talk list exists.
     */
    public void checkHasTalkList() {
        // A fresh talk model is built on each call, and no state is kept between checks.
        TalkModel.Factory.createTalkModel()
                .hasTalkList()
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasTalkList) {
                        if (isViewAttached()) {
                            // Passes the boolean straight through, so a false result hides the
                            // talk view as well as not showing it.
                            mView.setTalkViewVisible(hasTalkList);
                        }
                    }
                });
    }

    public void clearStoryDirectory(String storyDirectory) {
        StoryFileHelper.getInstance().cleanStoryDirectory(storyDirectory);
    }

    public void loadVideoCover(final LocalMedia localMedia) {
        // The source path is captured now, so the callback reports the same media even if the
        // object changes later.
        final String pathFrom = localMedia.path;
        // mView must be attached here, because its context is read synchronously to resolve the
        // story directory where the cover is written.
        final String pathTo = AppFile.getStoryDir(mView.getContext());
        StoryFileHelper.getInstance()
                .getVideoCover(mView.getContext(), localMedia.path, pathTo)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public void onSuccess(String thumbnail) {
                        if (isViewAttached()) {
                            mView.setTitleAndContent(pathFrom, thumbnail);
                        }
                    }
                });
    }

    public void publish(PublishInfo publishInfo) {
        // Nothing is sent without a payload or a view to show progress on.
        if (publishInfo == null || mView == null) {
            return;
        }

        // The view is captured once, so both callbacks dismiss loading on the same instance that
        // showed it.
        final IPublishView view = mView;
        view.showLoading();

        ((ObservableLife) publishModel.publishByType(publishInfo)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onError(int code, String message) {
                        // The loading state is cleared on failure too; otherwise the spinner would
                        // stay up.
                        if (isViewAttached()) {
                            view.dismissLoading();
                        }
                    }

                    @Override
                    public void onSuccess(NoResult data) {
                        if (isViewAttached()) {
                            view.dismissLoading();
                            // The input is cleared one second after success instead of at once,
                            // and only if the view was still attached when the result arrived.
                            XScheduler.getMainScheduler()
                                    .postDelayed(view::clearInput, 1000, TimeUnit.MILLISECONDS);
                        }
                    }
                });
    }
}
