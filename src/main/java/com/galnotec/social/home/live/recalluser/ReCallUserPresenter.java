/*
 * Drives the recall entry inside a host container. loadRecallUser fetches the entry and shows or
 * hides the view, and a click on the view opens the award dialog and claims the award. The view,
 * the dialog and the current bean are created lazily and reused across loads, and requests are
 * bound to the container's lifecycle on the main thread.
 */
package com.galnotec.social.home.live.recalluser;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

public class ReCallUserPresenter {
    public RecallUserProvider provider;
    public ReCallUserView recallView;
    public RecallUserAwardDialog awardDialog;
    public ReCallUserModel model;
    /**
     * Bean from the latest load with a positive activity id; the click handler reads its activity
     * id when claiming.
     */
    private RecallUserBean currentBean;

    /**
     * With a null provider the constructor only logs and returns, leaving provider and model
     * unset, so callers must pass a non-null provider before loading.
     */
    public ReCallUserPresenter(RecallUserProvider provider) {
        if (provider == null) {
            XLog.d("ReCallUserPresenter"," RecallUserProvider -> provider 为空.....");
            return;
        }
        this.provider = provider;
        model = new ReCallUserModel();
    }

    /**
     * Creates and attaches the entry view only once; later calls only show it again and restart its
     * countdown with the new time.
     */
    public final void addRecallView(final RecallUserBean bean) {
        if (recallView == null) {
            final ViewGroup container = provider.getContainer();
            ViewGroup.LayoutParams params = provider.getParams();
            recallView = new ReCallUserView(container.getContext());
            container.addView(recallView, params);
            recallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Created on the first click and reused; it is shown before the claim returns,
                    // and the award list fills in on success.
                    if (awardDialog == null) {
                        awardDialog = new RecallUserAwardDialog(container.getContext());
                    }
                    awardDialog.show();
                    final ObservableLife observableLife = (ObservableLife) model.receiveAward(currentBean.getActivityId()).as(RxLife.asOnMain(provider.getContainer(), true));
                    observableLife.subscribe(new V3Observer<RecallUserAwardBean>() {
                        @Override
                        public void onSuccess(RecallUserAwardBean bean) {
                            // On success the entry is hidden and its countdown stopped until a
                            // later load shows it again.
                            recallView.setVisibility(View.GONE);
                            recallView.cancelTimer();
                            awardDialog.showAward(bean);
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Set after the one-time setup, so the single click handler claims for the latest bean.
        currentBean = bean;
        recallView.setVisibility(View.VISIBLE);
        recallView.setTimeText(bean.getTime());
    }

    public void loadRecallUser() {
        final ObservableLife observableLife = (ObservableLife) model.fetchRecallUser().as(RxLife.asOnMain(provider.getContainer(), true));
        observableLife.subscribe(new V3Observer<RecallUserBean>() {
            @Override
            public void onSuccess(RecallUserBean bean) {
                // A zero or negative activity id means no active recall: the entry, if it was ever
                // created, is hidden and its timer stopped.
                if (bean.getActivityId() > 0) {
                    //显示窗口
                    addRecallView(bean);
                } else {
                    if (recallView != null) {
                        recallView.setVisibility(View.GONE);
                        recallView.cancelTimer();
                    }
                }
            }
        });
    }

    public interface RecallUserProvider {
        ViewGroup getContainer();

        ViewGroup.LayoutParams getParams();
    }
}
