/*
 * A chat message list with pull-to-refresh at its top. setAdapter adds a small progress header to
 * the adapter. When scrolling settles with the list at its top, the inner LayoutManager calls
 * triggerRefresh. Refresh state moves from idle to refreshing to finish; finishRefresh hides the
 * spinner and resetRefreshState returns to idle. triggerRefresh and finishRefresh use the stored
 * adapter, so setAdapter must be called first.
 */
package com.cq.im.app.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.appcompat.AppExtKt;

/**
 * 聊天消息列表
 * <p/>
 * 接入下拉刷新功能
 */
public class ChatRecyclerView extends RecyclerView {

    public BaseQuickAdapter adapter;

    /**
     * Only the identity of these values matters; they are compared, never used as numbers.
     */
    private static final int STATE_IDLE = 0x0102;
    private static final int STATE_REFRESHING = 0x0101;
    private static final int STATE_FINISH = 0x0103;

    public int refreshState = STATE_IDLE;

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * A fixed 20dp-high header with a 15dp spinner, centered at the bottom.
     */
    public static class RefreshHeaderView extends FrameLayout {
        public final int progressSize;
        public final int headerHeight;
        public ProgressBar progressBar;

        public RefreshHeaderView(Context context) {
            super(context);
            progressSize = AppExtKt.dipToPx(getContext(), 15);
            headerHeight = AppExtKt.dipToPx(getContext(), 20);
            setupProgressBar();
        }

        public final void setupProgressBar() {
            progressBar = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(progressSize, progressSize);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = headerHeight - progressSize;
            addView(progressBar, lp);
        }

        public void hideProgress() {
            progressBar.setVisibility(GONE);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
    }

    public final RefreshHeaderView headerView;

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        headerView = new RefreshHeaderView(context);
        // Removing the item animator makes inserts and header removal appear at once, without
        // animation.
        setItemAnimator(null);
        layoutManager = new LayoutManager(context);
        setLayoutManager(layoutManager);
    }

    /**
     * From FINISH this removes the header and then returns, because the state is not IDLE. Only
     * from IDLE does it switch to REFRESHING and call the listener once. Further calls do nothing
     * until finishRefresh and then resetRefreshState.
     */
    public void triggerRefresh() {
        if (refreshState == STATE_FINISH) {
            adapter.removeHeaderView(headerView);
        }
        if (refreshState != STATE_IDLE) {
            return;
        }
        refreshState = STATE_REFRESHING;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Sets FINISH whatever the previous state was. With removeHeader false, the header stays with
     * its spinner hidden until the next triggerRefresh removes it.
     */
    public void finishRefresh(boolean removeHeader) {
        refreshState = STATE_FINISH;
        headerView.hideProgress();
        if (removeHeader) {
            adapter.removeHeaderView(headerView);
        }
    }

    public void resetRefreshState() {
        refreshState = STATE_IDLE;
    }

    public final boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    /**
     * The first visible item sits below the header height, plus 40dp when offset is set. Example:
     * 20dp + 40dp = 60dp from the top.
     */
    public void scrollToPositionKeepHeader(int position, boolean offset) {
        int y = headerView.headerHeight + (offset ? AppExtKt.dipToPx(getContext(), 40) : 0);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    public OnRefreshListener refreshListener;

    public void setAdapter(@NonNull BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
        // The header is added before the adapter is attached, so it is adapter position 0 from the
        // first layout.
        adapter.addHeaderView(headerView);
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public class LayoutManager extends LinearLayoutManager {

        public LayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            // Only a scroll that has come to rest at the very top starts a refresh.
            if (state != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (!isAtTop()) {
                return;
            }
            triggerRefresh();
        }
    }

    public final ChatRecyclerView.LayoutManager layoutManager;
}
