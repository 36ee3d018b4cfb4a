/*
 * Screen listing the fans of the user whose id arrives in the "search_id" extra, backed by a
 * FansPresenter that fetches pages and reports back through the IFansView methods. onCreate builds
 * the views, reads the id and starts the first refresh, then wires pull-to-refresh and load-more
 * to presenter.refresh and presenter.loadMore with that same searchId. Presenter callbacks replace
 * or append adapter data and close the refresh layout's header or footer. Tapping an avatar opens
 * that fan's live room when their live state is non-zero, otherwise their user page. The lifecycle
 * and input overrides only wrap the superclass calls in instrumentation hooks.
 */
package com.galnotec.live.relation.fans.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.relation.fans.presenter.FansPresenter;
import com.galnotec.live.relation.fans.view.adapter.FansAdapter;
import com.galnotec.live.user.info.userhome.presenter.UserPresenter;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class FansActivity extends Xiu8Activity implements IFansView {

    public Xiu8ToolBar toolbar;
    public SmartRefreshLayout refreshLayout;
    public FansAdapter adapter;
    public FansPresenter presenter = new FansPresenter(this);
    public TextView emptyView;
    /**
     * Id of the user whose fans are listed; it is 0 when the extra is missing, and then initData
     * starts no request.
     */
    public long searchId;

    /**
     * Both overloads store the id under "search_id", the key initData reads back; they differ only
     * in whether an Activity or a plain Context goes to ActivityPromoter.
     */
    public static void start(Activity activity, long searchId) {
        Intent intent = new Intent(activity, FansActivity.class);
        intent.putExtra("search_id", searchId);
        ActivityPromoter.startActivity(activity, intent);
    }

    public static void start(Context context, long searchId) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("search_id", searchId);
        ActivityPromoter.startActivity(context, intent);
    }

    private void initView() {
        RecyclerView fansRv = findViewById(R.id.fans_rlv);
        adapter = new FansAdapter();
        fansRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        fansRv.setAdapter(adapter);
        toolbar = findViewById(R.id.mXiu8ToolBar);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The empty view starts invisible and only showList makes it visible, so the no-fans text
        // cannot flash while the first page is still loading, even though the adapter displays it
        // whenever its data is empty.
        emptyView = createEmptyView();
        emptyView.setVisibility(View.INVISIBLE);
        adapter.setEmptyView(emptyView);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refresh(searchId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMore(searchId);
            }
        });

        adapter.setOnItemChildClickListener(this::onChildClick);
        toolbar.setOnItemClickListener(this::onToolbarClick);
    }

    public TextView createEmptyView() {
        TextView tv = new TextView(this);
        // MATCH_PARENT on both sides, so the text centres over the whole list area.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setTextColor(Color.parseColor("#B4B0AA"));
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无粉丝~");
        return tv;
    }

    private void initData() {
        // Any id of 0 or below leaves the title unset and starts no request, but the refresh
        // listener is still installed and will pass that same id to the presenter.
        searchId = getIntent().getLongExtra("search_id", 0);
        if (searchId > 0) {
            // Comparing with the logged-in user's id chooses between the own-list title and the
            // other-user title.
            if (searchId == FUser.INSTANCE.getUserId()) {
                toolbar.setCenterTitle("我的粉丝");
            } else {
                toolbar.setCenterTitle("TA的粉丝");
            }
            presenter.refresh(searchId);
        }
    }

    public final void onToolbarClick(int id) {
        // Only toolbar item id 100 is handled, by closing the screen; every other id is ignored.
        if (id == 100) {
            finish();
        }
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.fans_item_avatar) {
            // The avatar is the only child view the adapter registers for clicks, so position
            // always points at the tapped fan in this.adapter's data.
            RelationBean bean = this.adapter.getData().get(position);
            // Matches the adapter's badge rule: any non-zero state counts as being in a room, so a
            // state of 2 also goes to startRoom with the bean's room id.
            if (bean.getLiveState() != 0) {
                StartRoomPresenter.startRoom(this, bean.getRoomId());
            } else {
                UserPresenter.openUserPage(this, bean.getUserId());
            }
        }
    }

    @Override
    public void showList(List list) {
        // Becomes visible on the first result, so an empty first page now shows the no-fans text.
        emptyView.setVisibility(View.VISIBLE);
        adapter.replaceData(list);
        // An empty first page turns load-more off at once; a non-empty one clears an earlier
        // no-more-data mark.
        refreshLayout.setNoMoreData(list.isEmpty());
    }

    @Override
    public void appendList(List list) {
        // Appends only; closing the load-more footer is left to finishLoadMore or showNoMoreData.
        adapter.addData(list);
    }

    @Override
    public void showNoMoreData() {
        // Closes the footer and marks that no more data exists; showList with a non-empty list
        // clears that mark.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void finishLoadMore(boolean success) {
        refreshLayout.finishLoadMore(success);
    }

    @Override
    public void finishRefresh(boolean success) {
        refreshLayout.finishRefresh(success);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        // Replaces the field-initialised presenter, so every request and callback from here on
        // uses this instance.
        this.presenter = new FansPresenter(this);
        initView();
        // initData runs before initListeners, so the first load comes from a direct
        // presenter.refresh call rather than from the refresh layout's listener.
        initData();
        initListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key events are reported to the instrumentation before normal dispatch; the
        // superclass result is still what gets returned.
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
