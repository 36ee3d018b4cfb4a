/*
 * Shows a paged list of the users someone follows, chosen by the "search_id" extra, and lets the
 * viewer unfollow them when the list is their own. AttentionPresenter does the loading and
 * unfollowing and reports back through the IAttentionView methods, which fill the adapter and end
 * the refresh or load-more state. A row's more button opens UnAttentionDialog, then a confirm
 * dialog, and only that confirmation calls presenter.unfollow. The fields are set in onCreate, so
 * initView must run before initData and bindListeners use them.
 */
package com.galnotec.live.relation.fllow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.relation.fllow.presenter.AttentionPresenter;
import com.galnotec.live.relation.fllow.view.adapter.AttentionAdapter;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.user.info.userhome.presenter.UserPresenter;
import com.rensano.android.activity.R;

import java.util.List;

import kotlin.Pair;

/**
 * 功能：我的关注
 *
 */
@NBSInstrumented
public class AttentionActivity extends Xiu8Activity implements IAttentionView {

    /**
     * Created with this activity as its view, so its callbacks land in the methods below.
     */
    public AttentionPresenter presenter = new AttentionPresenter(this);
    public Xiu8ToolBar toolbar;
    public SmartRefreshLayout refreshLayout;
    public AttentionAdapter adapter;
    /**
     * The user whose follow list is shown; it stays 0 when the extra is missing.
     */
    public long searchId;
    /**
     * Built on the first more click and then reused for every later row.
     */
    public UnAttentionDialog unAttentionDialog;


    /**
     * With a searchId of 0 or less, the title is not set and nothing is requested, so the list
     * stays empty. The more button is enabled only when searchId is the current user.
     */
    private void initData() {
        searchId = getIntent().getLongExtra("search_id", 0);
        if (searchId > 0) {
            if (isSelf()){
                toolbar.setCenterTitle("我的关注");
                adapter.setMoreEnabled(true);
            }else {
                toolbar.setCenterTitle("TA的关注");
                adapter.setMoreEnabled(false);
            }
            presenter.refresh(searchId);
        }
    }

    /**
     * Passes the id under the same "search_id" key that initData reads.
     */
    public static void start(Context context, long searchId) {
        Intent intent = new Intent(context, AttentionActivity.class);
        intent.putExtra("search_id", searchId);
        ActivityPromoter.startActivity(context, intent);
    }

    private void initView() {
        RecyclerView fansView = findViewById(R.id.fans_rlv);
        adapter = new AttentionAdapter();
        fansView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        fansView.setAdapter(adapter);
        toolbar = findViewById(R.id.mXiu8ToolBar);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Both the header and the footer are set so that pull-to-refresh and load-more each show
        // progress.
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    private void bindListeners() {
        // Both actions reuse searchId: a pull reloads from the start and a scroll to the end asks
        // for the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMore(searchId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.refresh(searchId);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's item type is not fixed, so any row that is not a RelationBean
                // ignores the click.
                Object object = AttentionActivity.this.adapter.getItem(position);
                if (!(object instanceof RelationBean)) {
                    return;
                }
                RelationBean bean = (RelationBean) object;
                if (view.getId() == R.id.attention_item_more) {
                    onMoreClick(bean);
                } else if (view.getId() == R.id.attention_item_avatar) {
                    onAvatarClick(bean);
                }
            }

            // A nonzero live state opens that user's room; otherwise the click opens their home
            // page.
            private void onAvatarClick(RelationBean bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getLiveState() != 0) {
                    // The "我的 / 关注列表" room source is recorded only when FUser matches searchId.
                    if (FUser.INSTANCE.isTargetUser(searchId)) {
                        RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("我的", "关注列表"));
                    }
                    StartRoomPresenter.startRoom(AttentionActivity.this, bean.getRoomId());
                } else {
                    UserPresenter.openUserHome(AttentionActivity.this, bean.getUserId());
                }
            }

            // The listener is set again on each click, so the shared dialog always acts on the row
            // tapped last.
            private void onMoreClick(RelationBean bean) {
                if (unAttentionDialog == null) {
                    unAttentionDialog = new UnAttentionDialog(AttentionActivity.this);
                }
                unAttentionDialog.setListener(() -> {
                    showUnAttentionConfirm(bean);
                });
                unAttentionDialog.show();
            }

            private void showUnAttentionConfirm(RelationBean bean) {
                new ConfirmDialog.Builder(AttentionActivity.this)
                        .title("提示")
                        .cancelText("取消")
                        .message("确定不再关注吗？")
                        .sureText("确定")
                        .listener(new WBoDialog.OnConfirmClickListener() {
                            @Override
                            public void cancel(Dialog dialog, int keyId) {
                                dialog.dismiss();
                            }

                            @Override
                            public void confirm(Dialog dialog, int keyId) {
                                presenter.unfollow(bean.getUserId());
                                dialog.dismiss();
                            }
                        })
                        .build().show();
                // The bottom dialog closes as soon as the confirm dialog opens; cancelling the
                // confirm does not reopen it.
                unAttentionDialog.dismiss();
            }
        });
        toolbar.setOnItemClickListener(this::onToolbarItemClick);
    }

    /**
     * Only key id 100 closes the screen; other toolbar ids do nothing.
     */
    public final void onToolbarItemClick(int keyId) {
        if (keyId == 100) {
            finish();
        }
    }

    @Override
    public void removeRelation(long friendUserId) {
        // A bean is built from the id alone, and indexOf finds the row only if that bean equals
        // one already in the adapter. If none matches, the list is left unchanged.
        RelationBean bean = RelationBean.relationUserById(friendUserId);
        int position = adapter.getData().indexOf(bean);
        if (position == -1) {
            return;
        }
        adapter.remove(position);
    }

    @Override
    public void showData(List data) {
        adapter.replaceData(data);
        // Load-more is turned off when the page is empty or its first entry has item type -1. For
        // example, a list whose first entry is of type -1 shows no more footer even if it has more
        // rows.
        refreshLayout.setNoMoreData(data.isEmpty() || ((MultiItemEntity) data.get(0)).getItemType() == -1);
    }

    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        // Ends the refresh animation and passes the flag on as the success result.
        refreshLayout.finishRefresh(refreshEnabled);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Ends the current load-more and passes the flag on as the success result.
        refreshLayout.finishLoadMore(loadMoreEnabled);
    }

    @Override
    public boolean isSelf() {
        // Also decides the title and whether the more button is shown in initData.
        return UserModel.getInstance().isCurrentUser(searchId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override brackets its super call with the instrumentation begin and end
        // hooks.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fllow);
        // initView creates the adapter and finds the toolbar before initData uses them, and
        // bindListeners needs both as well.
        initView();
        initData();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finishLoadMore() {
        // Marks the end of the list, so the footer stops asking for more pages.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void addData(List data) {
        // Adds a page to the end of the rows already shown, unlike showData, which replaces them.
        adapter.addData(data);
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
