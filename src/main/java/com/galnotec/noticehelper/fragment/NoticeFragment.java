/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a detail screen when
 * a row is tapped. onCreateViewLazy binds the views, attaches a NoticeV2Presenter to the inner
 * NoticeView and asks for the first page; refresh and load-more gestures go to the presenter,
 * whose results come back through NoticeView. Those callbacks end the animations, replace or
 * extend the adapter data and set the empty view's show type. The fragment is the empty view's
 * switch listener and hides or shows the list by that state.
 */
package com.galnotec.noticehelper.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnotec.live.app.WboLazyFragment;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.noticehelper.activity.NoticeDetailsActivity;
import com.galnotec.noticehelper.bean.NoticeBean;
import com.galnotec.noticehelper.presenter.NoticeV2Presenter;
import com.rensano.android.activity.R;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class NoticeFragment extends WboLazyFragment implements OnRefreshListener, OnLoadMoreListener,
        DataExplaintionView.StateSwitchListener {
    public NoticeV2Presenter presenter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public DataExplaintionView emptyView;
    public Adapter adapter;
    public NoticeView noticeView;

    public NoticeFragment() {
    }

    /**
     * Attaches an empty arguments bundle; nothing in this class reads arguments.
     */
    public static NoticeFragment newInstance() {

        Bundle args = new Bundle();

        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateViewLazy() {
        super.onCreateViewLazy();
        setContentView(R.layout.fragment_notice);

        //绑定UI
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);

        // A finish duration of 0 lets the header close as soon as finishRefresh is called.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setFinishDuration(0));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        //设置列表信息
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new Adapter());

        //初始化最初页面数据
        presenter = new NoticeV2Presenter();
        // The view is attached before refresh is called because results are delivered through it,
        // and its callbacks touch refreshLayout, emptyView and adapter, which must already be
        // bound.
        presenter.onAttach(noticeView = new NoticeView());
        presenter.refresh();

        //添加列表点击事件，点击进入消息详情
        adapter.setOnItemClickListener(this::onItemClick);

        //设置空白页的点击与监听事件
        emptyView.setOnClickListener(this::onEmptyViewClick);
        emptyView.setSwitchListener(this);
        // State 3 is the one onRefreshResult uses for a non-empty list.
        emptyView.setShowType(3);
    }

    //加载更多数据
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    //下拉刷新列表数据
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    public final void onItemClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Taps that come too quickly after the last one, judged on the list view, are dropped so
        // the detail screen does not open twice.
        if (SafeClickExtKt.isRapidClick(recyclerView)) {
            return;
        }
        // Reads from the fragment's adapter field, not the parameter; a null item is skipped.
        NoticeBean noticeBean = this.adapter.getItem(position);
        if (null != noticeBean) {
            NoticeDetailsActivity.start(view.getContext(), noticeBean.getTitle(), noticeBean.getNoticeId());
        }
    }

    /**
     * The Tracker and instrumentation calls bracket the handler; the real work is setting state 0,
     * which hides the list, then asking for the first page again.
     */
    public final void onEmptyViewClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        emptyView.setShowType(0);
        presenter.refresh();
        NBSActionInstrumentation.onClickEventExit();
    }

    //配置空白页切换的监听
    @Override
    public void onStateChanged(int state) {
        // States 0, 1 and 2 hide the list and 3 shows it; onRefreshResult uses 1 for a failed
        // refresh and 2 for an empty result. Any other value leaves visibility as it is.
        if (state == 0 || state == 1 || state == 2) {
            recyclerView.setVisibility(View.GONE);
        } else if (state == 3) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //通知列表适配器
    public static class Adapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {
        /**
         * 3 dp converted to pixels once, from the application context, and shared by all adapters.
         */
        public static final int cardPadding = AppExtKt.dipToPx(AppExtKt.appContext, 3.0F);
        public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        public Adapter() {
            super(R.layout.item_notice);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, NoticeBean item) {
            // The row's place in the list picks the card shape. With three items, rows 0, 1 and 2
            // get card_top, card_center and card_bottom. A lone item gets card_single with padding
            // on both sides. top_line is hidden only on the first row, and bottom_line shows only
            // on a last row that is not also the first.
            int position = holder.getAdapterPosition();
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_time, formatCreateTime(item.getCreateTime()));
            View card = holder.getView(R.id.card);
            if (position == 0) {
                holder.setGone(R.id.top_line, true);
                holder.setGone(R.id.bottom_line, true);
                if (position == getItemCount() - 1) {
                    card.setBackgroundResource(R.drawable.card_single);
                    card.setPadding(0, cardPadding, 0, cardPadding);
                } else {
                    card.setBackgroundResource(R.drawable.card_top);
                    card.setPadding(0, cardPadding, 0, 0);
                }
            } else {
                if (position == getItemCount() - 1) {
                    card.setBackgroundResource(R.drawable.card_bottom);
                    holder.setGone(R.id.top_line, false);
                    card.setPadding(0, 0, 0, cardPadding);
                    holder.setGone(R.id.bottom_line, false);
                } else {
                    card.setBackgroundResource(R.drawable.card_center);
                    holder.setGone(R.id.top_line, false);
                    card.setPadding(0, 0, 0, 0);
                    holder.setGone(R.id.bottom_line, true);
                }
            }
        }

        @Override
        public void addData(Collection newData) {
            // The count is read before appending so the old last row can be rebound. For example,
            // with 20 rows and 20 more added, row 19 is redrawn and changes from card_bottom to
            // card_center.
            int count = getItemCount();
            super.addData(newData);
            notifyItemChanged(count - 1);//更新上一个
        }

        /**
         * Turns "yyyy-MM-dd HH:mm" text into date-only text by dropping the time. Any failure,
         * such as a null or differently shaped string, returns the input unchanged.
         */
        public String formatCreateTime(String createTime) {
            try {
                Date date = dateTimeFormat.parse(createTime);
                return dateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                return createTime;
            }
        }
    }

    //用于填充列表数据
    public class NoticeView implements NoticeV2Presenter.View {

        /**
         * Gives the presenter the fragment's own lifecycle.
         */
        @Override
        public Lifecycle getLifecycle() {
            return NoticeFragment.this.getLifecycle();
        }

        @Override
        public void onRefreshResult(boolean success, List data) {//刷新回调
            // Clearing the no-more-data flag lets load-more work again after onNoMoreData had
            // turned it off.
            refreshLayout.finishRefresh();//结束动画
            refreshLayout.setNoMoreData(false);
            if (success) {
                // An empty or failed refresh only changes the empty-view state and keeps the
                // adapter's previous rows.
                if (DataUtil.isEmpty(data)) {
                    emptyView.setShowType(2);
                } else {
                    emptyView.setShowType(3);
                    adapter.setNewData(data);
                }
            } else {
                emptyView.setShowType(1);
            }
        }

        @Override
        public void onLoadResult(boolean success, List data) {
            refreshLayout.finishLoadMore();//结束动画
            if (success) {
                adapter.addData(data);
            }
        }

        @Override
        public void onNoMoreData() {
            refreshLayout.finishLoadMore();//结束动画
            // Stays set until the next refresh result clears it.
            refreshLayout.setNoMoreData(true);
        }
    }
}
