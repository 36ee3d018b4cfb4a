/*
 * Shows the legion list with the user's own legion as a header, acting as the view for
 * LegionOfficialPresenter and as the adapter's load-more listener. onCreate builds the views,
 * creates the presenter and starts its load chain. Presenter callbacks then switch between
 * loading, empty and list states and feed SelfLegionAdapter. Item clicks map adapter positions
 * into the activity's list field. resumeRefresh, set when a legion detail page is opened, makes
 * onPause mark the presenter stale and onResume reload it. Click handlers wrap their work in
 * paired tracker and instrumentation enter and exit calls.
 */
package com.galnotec.social.legion.view.official.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8TextBar;
import com.galnotec.live.msg.conversation.ConversationActivity;
import com.galnotec.live.view.Xiu8CenterLoadingView;
import com.galnotec.live.web.WebActivity;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.view.create.CreateLegionActivity;
import com.galnotec.social.legion.view.info.LegionInfoActivity;
import com.galnotec.social.legion.view.monthlist.view.LegionMonthlyListActivity;
import com.galnotec.social.legion.view.official.presenter.LegionOfficialPresenter;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LegionListActivity extends Xiu8Activity implements IOfficialLegionView, BaseQuickAdapter.RequestLoadMoreListener {
    public Xiu8TextBar xiu8TextBar;
    public SelfLegionView selfLegionView;
    public RecyclerView recyclerView;
    public TextView mLegionEmptyView;
    public TextView headerTitleView;
    public Xiu8CenterLoadingView loadView;
    /**
     * Set by openLegionInfo: true after opening the own legion's detail, false after opening a
     * list item; it keeps its value across later pauses until the next openLegionInfo.
     */
    public boolean resumeRefresh = false;
    public SelfLegionAdapter selfLegionAdapter;
    /**
     * Replaced by each non-empty showLegionList; item click handlers index into it by adapter
     * position.
     */
    public List<LegionInfoBean> list = new ArrayList<>();

    public LegionOfficialPresenter presenter;
    public ConfirmDialog confirmDialog;

    private void initViews() {
        xiu8TextBar = findViewById(R.id.mLegionBar);
        xiu8TextBar.setBackClickListener(this::onBackClick);
        xiu8TextBar.setRightClickListener(this::onRightClick);
        // Join/create stays hidden until the first list arrives, which comes only after manager
        // info has loaded, so joinOrCreateLegion normally sees manager set.
        xiu8TextBar.setRightVisibility(View.GONE);

        loadView = findViewById(R.id.mLoadingView);
        // Starts in the loading state; showLegionList or showEmpty hide it.
        loadView.setVisibility(View.VISIBLE);

        mLegionEmptyView = findViewById(R.id.mLegionEmptyView);
        mLegionEmptyView.setVisibility((View.GONE));

        recyclerView = findViewById(R.id.mLegionRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selfLegionAdapter = new SelfLegionAdapter(list);
        recyclerView.setAdapter(selfLegionAdapter);

        selfLegionAdapter.setLoadMoreView(new LegionMoreView());
        // Scrolling to the end calls onLoadMoreRequested, which asks the presenter for the next
        // page.
        selfLegionAdapter.setOnLoadMoreListener(this, recyclerView);
        selfLegionAdapter.setOnItemClickListener(this::onItemClick);
        selfLegionAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    public void showLegionList(List<LegionInfoBean> list) {
        xiu8TextBar.setRightVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        // An empty result shows the empty view and leaves the adapter's old data in place.
        if (list.isEmpty()) {
            mLegionEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            mLegionEmptyView.setVisibility(View.GONE);
            // getHeaderTitleView caches into headerTitleView, so the title header is added only on
            // the first non-empty list. Because refresh calls showSelfLegion first, the
            // self-legion header sits at index 0 above it.
            if (headerTitleView == null) {
                selfLegionAdapter.addHeaderView(getHeaderTitleView());
            }

            this.list = list;
            selfLegionAdapter.setNewData(list);
        }
    }

    @Override
    public void appendLegionList(List<LegionInfoBean> list) {
        // Ends the loading footer, then scrolls to the index equal to the current list size before
        // the new page is added.
        selfLegionAdapter.loadMoreComplete();
        recyclerView.scrollToPosition(this.list.size());
        selfLegionAdapter.addData(list);
    }

    @Override
    public void showLoadEnd() {
        selfLegionAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadFail() {
        selfLegionAdapter.loadMoreFail();
    }

    @Override
    public void finishLoadMore() {
        selfLegionAdapter.loadMoreComplete();
    }


    /**
     * Inflated once; later calls return the cached TextView.
     */
    public final View getHeaderTitleView() {
        if (headerTitleView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View headerTitle = inflater.inflate(R.layout.public_legion_official_title, null);
            headerTitleView = headerTitle.findViewById(R.id.mLegionSelf);
            headerTitleView.setText("棉花糖军团");
        }
        return headerTitleView;
    }

    public final View getSelfLegionView() {
        // Created once, with the caption and monthly-list listeners wired at creation.
        if (selfLegionView == null) {
            selfLegionView = new SelfLegionView(this);
            selfLegionView.setLegionCaptionClickListener(this::onCaptionClick);
            selfLegionView.setLegionMoonClickListener(this::onMoonClick);
        }
        return selfLegionView;
    }

    @Override
    public void showSelfLegion(LegionInfoBean info) {
        if (selfLegionView == null) {
            // Inserted at header index 0 only on the first call.
            selfLegionAdapter.addHeaderView(getSelfLegionView(), 0);
        }
        // The info and cover listeners are rebound on every call that has legion data, so they
        // capture the latest info; without a legion, only setData(null) is called.
        if (info != null && info.isHavaLegion()) {
            selfLegionView.setLegionInfoClickListener(v -> onLegionInfoClick(info, v));
            selfLegionView.setLegionCoverClickListener(v -> onLegionCoverClick(info, v));
            selfLegionView.setData(info);
        } else {
            //未有军团
            selfLegionView.setData(null);
        }
    }

    private void onRightClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Clicks within 1000 ms of the last click on this view are dropped; onClickEventExit is
        // called on both paths so enter and exit stay paired.
        if (SafeClickExtKt.isViewRapidClick(v, 1000L)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        joinOrCreateLegion();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 打开军团规则页
     */
    public final void onCaptionClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        openRulePage();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 打开自己军团的详情
     */
    public final void onLegionInfoClick(LegionInfoBean info, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Passing true sets resumeRefresh, so returning from the own legion's detail reloads the
        // screen.
        openLegionInfo(info.getLegionId(), true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 军团房——点击封面，进入军团房
     */
    public final void onLegionCoverClick(LegionInfoBean info, View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        openLegionChat(info.getRoomId(), info.getName());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The position is used directly as an index into list.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LegionInfoBean info = list.get(position);
        openLegionInfo(info.getLegionId(), false);
    }

    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Fires for the cover photo registered in SelfLegionAdapter and opens that legion's chat.
        LegionInfoBean info = list.get(position);
        openLegionChat(info.getRoomId(), info.getName());
    }

    /**
     * 打开军团月榜
     */
    public final void onMoonClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        openMonthlyList();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 返回
     */
    public final void onBackClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void openRulePage() {
        WebActivity.launch(this, UrlHtmlConstants.helpLegion);
    }

    /**
     * 进入军团聊天
     *
     * @param roomId long
     * @param name   String
     */
    public final void openLegionChat(long roomId, String name) {
        // The fixed tag string and the legion's name and room ID are passed to the conversation
        // screen.
        ConversationActivity.startWithLegion(this, "LegionChatMsg", name, roomId);
    }

    public final void joinOrCreateLegion() {
        presenter.joinOrCreateLegion();
    }

    @Override
    public void openCreateLegion() {
        CreateLegionActivity.start(this);
    }

    public final void openLegionInfo(long id, boolean resume) {
        // Stored before launching, so the onPause that follows already sees it.
        resumeRefresh = resume;
        LegionInfoActivity.start(this, id);
    }

    public final void openMonthlyList() {
        LegionMonthlyListActivity.start(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showIgnoringTokenError(msg);
    }

    @Override
    public void showErrorDialog(String msg) {
        // Builds a new dialog on each call and replaces confirmDialog; the cancel text is empty
        // and both buttons only dismiss.
        confirmDialog = new ConfirmDialog.Builder(this).message(msg).cancelText("").listener(new WBoDialog.OnConfirmClickListener() {

            @Override
            public void cancel(Dialog dialog, int whichButton) {
                dialog.dismiss();
            }

            @Override
            public void confirm(Dialog dialog, int whichButton) {
                dialog.dismiss();
            }
        }).build();
        confirmDialog.show();
    }

    @Override
    public void showEmpty() {
        // Unlike showLegionList, this leaves the join/create button at whatever visibility it
        // already had.
        loadView.setVisibility(View.GONE);
        mLegionEmptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    // <editor-fold defaultstate="collapsed" desc="生命周期">
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Only a stop call is reported here; there is no matching end call as with start and
        // restart.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 7777 triggers a reload; marking and then calling
        // loadIfNeeded restarts the whole manager, info and list chain at once.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7777:
                    presenter.markNeedsReload();
                    presenter.loadIfNeeded();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legion_list);
        initViews();
        // Created after initViews because its callbacks touch the views; onViewCreate then starts
        // the first load.
        presenter = new LegionOfficialPresenter(this);
        presenter.onViewCreate();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the presenter stale while the user is away, so onResume can reload it.
        if (resumeRefresh) {
            presenter.markNeedsReload();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // While resumeRefresh stays true, every pause and resume cycle reloads, not only the one
        // after the detail page.
        if (resumeRefresh) {
            presenter.loadIfNeeded();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    // </editor-fold>

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the touch to gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to instrumentation, then defers to normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
