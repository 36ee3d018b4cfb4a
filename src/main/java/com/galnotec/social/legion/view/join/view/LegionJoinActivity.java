package com.galnotec.social.legion.view.join.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.msg.bean.ConversationBean;
import com.galnotec.live.msg.model.MsgCountModel;
import com.galnotec.live.msg.model.MsgModel;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.live.view.Xiu8CenterLoadingView;
import com.galnotec.social.legion.model.LegionUserBaseBean;
import com.galnotec.social.legion.view.join.presenter.LegionJoinPresenter;
import com.galnotec.social.legion.view.official.view.LegionMoreView;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing join applications, with pull-to-refresh and adapter-driven load-more.
 */
@NBSInstrumented
public class LegionJoinActivity extends Xiu8Activity implements ILegionJoinActivity , OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public SmartRefreshLayout refreshLayout;
    public LegionJoinAdapter adapter;
    /**
     * Starts as an empty list for the adapter and is replaced by the first page's list.
     */
    public List<LegionUserBaseBean> users = new ArrayList<>();
    public LegionJoinPresenter presenter;
    public Xiu8CenterLoadingView loadingView;


    public static void start(Context context) {
        Intent intent = new Intent(context, LegionJoinActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legion_join);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        Xiu8ToolBar mToolBar = findViewById(R.id.mXiu8ToolBar);
        loadingView = findViewById(R.id.join_loadview);

        refreshLayout = findViewById(R.id.legion_join_refreshlayout);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        RecyclerView recyclerView = findViewById(R.id.legion_join_recyclerView);
        adapter = new LegionJoinAdapter(users);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setLoadMoreView(new LegionMoreView());
        adapter.setRefuseListener((view, legionUserBaseBean) -> {
            refuseUser(view,legionUserBaseBean);//拒绝
        });
        adapter.setAgreeListener((view, legionUserBaseBean) -> {
            //通过
            agreeUser(view,legionUserBaseBean);
        });
        adapter.setAvatarListener((view, legionUserBaseBean) -> {
            openUserPage(view,legionUserBaseBean);//打开用户主页
        });
        mToolBar.setCenterTitle("加入申请");
        // The loading view stays visible until the first response or error calls hideLoading.
        loadingView.setVisibility(View.VISIBLE);
        // The presenter attaches the view in its constructor and the next line attaches it again;
        // onViewCreate starts the first load.
        presenter = new LegionJoinPresenter(this);
        presenter.onAttach(this);
        presenter.onViewCreate();
    }

    @Override
    public void showNoMore() {
        if(adapter != null) {
            adapter.loadMoreEnd();
        }
    }



    public final void refuseUser(LegionJoinItemView view, LegionUserBaseBean legionUserBaseBean) {
        presenter.refuse(legionUserBaseBean.getUserId(), view);
    }

    public final void agreeUser(LegionJoinItemView view, LegionUserBaseBean legionUserBaseBean) {
        presenter.agree(legionUserBaseBean.getUserId(),view);
    }

    public final void openUserPage(LegionJoinItemView view, LegionUserBaseBean legionUserBaseBean) {
        UserPageActivity.launch(this,legionUserBaseBean.getUserId());
    }

    @Override
    public void showLoadFailed() {
        if(adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showFirstPage(List<LegionUserBaseBean> users) {
        // Swaps in the presenter's list so the adapter and this field hold the same list.
        this.users = users;
        adapter.setNewData(this.users);
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // On leaving, the application conversation is marked read up to its last message time; if
        // there is no conversation, this is skipped.
        ConversationBean bean =  MsgModel.getInstance()
                .getConversation("LegionApplyMsg");
        if(bean != null){
            MsgCountModel.getInstance().markRead("LegionApplyMsg", bean.get_lastMsgInfo().getMsgTime());
        }
        super.onBackPressed();
    }

    @Override
    public void onRefresh(RefreshLayout refresh) {
        presenter.refresh();
        // Load-more is turned back on because showNoMore may have ended it earlier.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void appendPage(List<LegionUserBaseBean> users) {
        // A null page is not added and does not complete load-more, but loading is still hidden.
        if(users != null) {
            adapter.loadMoreComplete();
            adapter.addData(users);
        }
        hideLoading();
    }

    @Override
    public void hideLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Only ends the pull-to-refresh animation when a refresh is running.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
