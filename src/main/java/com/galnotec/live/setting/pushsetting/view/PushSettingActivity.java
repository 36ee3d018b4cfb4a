/*
 * Shows the followed users with a push switch on each row and forwards user actions to a
 * PushSettingPresenter, which answers through the IPushSettingView methods implemented here.
 * Pull-to-refresh and a tap on the empty view reload page 1, pulling up loads the next page, row
 * switches enable or disable push for one user, and the right button switches all of them. The
 * list callbacks update the adapter data first, and onRefreshComplete then reads that data to
 * choose the empty view's mode. The lifecycle, key and touch methods wrap their super calls with
 * NBS instrumentation hooks.
 */
package com.galnotec.live.setting.pushsetting.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.setting.pushsetting.presenter.PushSettingPresenter;
import com.galnotec.live.setting.pushsetting.view.adapter.PushSettingAdapter;
import com.galnotec.live.user.base.Xiu8User;
import com.galnotec.live.user.info.userhome.presenter.UserPresenter;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class PushSettingActivity extends Xiu8Activity implements IPushSettingView{

    public SmartRefreshLayout refreshLayout;
    public DataExplaintionView emptyView;

    public PushSettingAdapter adapter;
    /**
     * Created during field initialization with this as its view. It only calls back after a
     * request finishes, by which time onCreate has built the views.
     */
    public PushSettingPresenter presenter=new PushSettingPresenter(this);
    public TextView rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushsetting);
        // Views must exist before listeners are bound, and both must exist before the first load,
        // whose callbacks use the refresh layout and the adapter.
        initView();
        bindListeners();

        // User id 0 is passed for every load from this screen.
        presenter.loadFirstPage(0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        getX8ToolBar().setCenterTitle("开播消息设置");

        rightButton=findViewById(R.id.mRightBtn);
        rightButton.setText(R.string.push_close_all);


        refreshLayout=findViewById(R.id.mRefreshLayout);
        ClassicsHeader refreshHeader=new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        ClassicsFooter refreshFooter=new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(refreshFooter);

        RecyclerView recyclerView=findViewById(R.id.mRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Row switch changes are routed to onPushToggle with the item, its new checked state and
        // its position.
        adapter = new PushSettingAdapter(this::onPushToggle);
        recyclerView.setAdapter(adapter);


        emptyView=findViewById(R.id.dataView);
        emptyView.setShowType(0);
    }

    private void bindListeners() {
        // Load-more requests the presenter's current next page, while refresh restarts at page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadNextPage(0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadFirstPage(0);
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> onUserItemClick(adapter,view,position));

        emptyView.setOnClickListener(this::onEmptyViewClick);

        rightButton.setOnClickListener(this::onRightButtonClick);
    }

    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position){
        Xiu8User user= this.adapter.getItem(position);
        // getItem can yield null, and the click is then ignored.
        if(user==null){
            return;
        }


        UserPresenter.openUserPage(PushSettingActivity.this, user.getUserId());

    }

    private void onEmptyViewClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);

        // Puts the empty view back in mode 0 while the first page reloads.
        emptyView.setShowType(0);
        presenter.loadFirstPage(0);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRightButtonClick(View v){
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);

        String text=rightButton.getText().toString();

        // The label is compared with the text that updateAllPushStatus(0) sets. Any other text
        // leads to closeAllPush.
        if("全部开启".equals(text)){
            presenter.openAllPush();
        }else{
            presenter.closeAllPush();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPushToggle(RelationBean item, boolean isChecked, int position) {
        // isChecked is the switch's new state, so a checked switch enables push for that user.
        if(isChecked){
            presenter.enablePushForUser(item,position);
        }else{
            presenter.disablePushForUser(item,position);
        }
    }

    @Override
    public void onRefreshComplete(boolean success) {

        refreshLayout.finishRefresh(success);

        // On success this runs after showList, so an empty adapter means the server returned no
        // items. On failure the old data stays, so an earlier non-empty list keeps mode 3.
        if (adapter.getData().isEmpty()) {
            if (success) {
                emptyView.setText("暂无数据~");
                emptyView.setShowType(2);
            } else {
                emptyView.setText("页面被飞碟吸走啦~ 请刷新~");
                emptyView.setShowType(1);
            }
        } else {
            emptyView.setShowType(3);
        }
    }

    @Override
    public void showList(List list) {

        adapter.replaceData(list);
        // An empty refresh marks the list as complete at once. A refresh with items clears that
        // flag, so load-more works again after an earlier end.
        refreshLayout.setNoMoreData(list.isEmpty());
    }

    @Override
    public void onNoMoreData() {

        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void appendList(List list) {
        adapter.addData(list);

    }

    @Override
    public void onLoadMoreComplete(boolean success) {

        refreshLayout.finishLoadMore(success);
    }

    @Override
    public void updateItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateAllPushStatus(int status) {
        // Every loaded bean gets the new push type, then all rows are rebound at once.
        for(RelationBean bean:adapter.getData()){
            bean.setPushType(status);
        }
        adapter.notifyDataSetChanged();
        // The label flips so the next press asks for the opposite. After status 1 it shows text
        // that differs from the compared label, so the next press leads to closeAllPush.
        if(status==1){
            rightButton.setText("全部关闭");
        }else{
            rightButton.setText("全部开启");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop( this);
        super.onStop();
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
        NBSAppInstrumentation.activityStartEndIns( );
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
