package com.galnotec.social.find;

import com.cq.framework.v3.xok.V3Presenter;
import com.rensano.dynamic.module.info.StoryNotificationModel;

/**
 * Gets the unread story notification count and shows it as the red dot.
 */
public class FindFragmentPresenter extends V3Presenter<IFindFragmentView> {

    public StoryNotificationModel notificationModel;

    public FindFragmentPresenter() {
        notificationModel = new StoryNotificationModel();
    }

    public void stopTimer() {
        notificationModel.clearTimer();
    }

    public final void showNotifyCount(int count) {
        // Results that arrive after the view detached are dropped.
        if (!isViewAttached()) return;
        if (count > 0) {
            mView.showRedPoint(count);
        }
    }

    public void onViewCreate() {
        notificationModel.getNotifyCount(this::showNotifyCount);
    }
}
