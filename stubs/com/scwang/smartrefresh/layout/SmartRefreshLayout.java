/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * a ViewGroup holding one content view, with a header above it and a footer below it. Pulling the
 * content down past the header (or calling autoRefresh) starts a refresh and calls the refresh
 * listener; pulling it up past the footer (or autoLoadMore) calls the load-more listener; the
 * finish calls close them again. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library's layout, this stub has no nested-scrolling support and no animation: pulls
 * are caught in onInterceptTouchEvent alone, and every move of the content is an instant relayout
 * through moveSpinner.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mContentView;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshState mState = RefreshState.None;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    /**
     * mEnableAutoLoadMore, mEnableOverScrollBounce, mEnableOverScrollDrag and
     * mEnableLoadMoreWhenContentNotFull are stored by their setters but never read here, so the
     * library's automatic load at the end of the list, its bounce and its over-scroll drag do not
     * happen in this stub.
     */
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    protected boolean mFooterNoMoreData = false;
    /**
     * Background colors and touch-event requests sent through the kernel are kept in these fields
     * but never used, whereas the library paints the requested color behind the header or footer.
     */
    protected int mHeaderBackgroundColor;
    protected int mFooterBackgroundColor;
    protected boolean mHeaderNeedTouchEventWhenRefreshing;
    protected boolean mFooterNeedTouchEventWhenLoading;

    /** How far the content is moved: positive shows the header, negative the footer. */
    protected int mSpinner;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private final RefreshKernel mKernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                mEnableLoadMore = true;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
        if (mRefreshHeader == null) setRefreshHeader(new ClassicsHeader(getContext()));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null && child != (mRefreshHeader == null ? null : mRefreshHeader.getView())
                && child != (mRefreshFooter == null ? null : mRefreshFooter.getView())
                && !(child instanceof RefreshInternal)) {
            mContentView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContentView) mContentView = null;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == this) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() != this) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                addView(view, params instanceof LayoutParams ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The header gets 0 for its height and maximum drag height here, where the library
            // passes the real values; this stub also never reports drag progress or release to the
            // header or footer, only onInitialized, onStateChanged and onFinish.
            header.onInitialized(mKernel, 0, 0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView().getParent() == this) removeView(mRefreshFooter.getView());
        mRefreshFooter = footer;
        mEnableLoadMore = true;
        if (footer != null) {
            View view = footer.getView();
            if (view.getParent() != this) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                addView(view, params instanceof LayoutParams ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            footer.onInitialized(mKernel, 0, 0);
            footer.setNoMoreData(mFooterNoMoreData);
        }
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- measure / layout ----

    private View headerView() {
        return mRefreshHeader == null ? null : mRefreshHeader.getView();
    }

    private View footerView() {
        return mRefreshFooter == null ? null : mRefreshFooter.getView();
    }

    private int headerHeight() {
        View view = headerView();
        return view == null || view.getMeasuredHeight() == 0 ? (int) (60 * getResources().getDisplayMetrics().density) : view.getMeasuredHeight();
    }

    private int footerHeight() {
        View view = footerView();
        return view == null || view.getMeasuredHeight() == 0 ? (int) (60 * getResources().getDisplayMetrics().density) : view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == headerView() || child == footerView()) {
                int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == headerView()) {
                int bottom = top + Math.max(mSpinner, 0);
                child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
            } else if (child == footerView()) {
                int footerTop = getHeight() - getPaddingBottom() + Math.min(mSpinner, 0);
                child.layout(left, footerTop, left + child.getMeasuredWidth(), footerTop + child.getMeasuredHeight());
            } else {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + params.leftMargin;
                int childTop = top + params.topMargin + mSpinner;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    private void moveSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None) break;
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mEnableLoadMore && !mFooterNoMoreData && !canContentScroll(1)) {
                    mDragging = true;
                }
                break;
            default:
        }
        return mDragging;
    }

    private boolean canContentScroll(int direction) {
        return mContentView != null && mContentView.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The content follows the finger at half its distance with no upper limit, while
                // the library damps the pull as it nears its maximum drag height.
                int spinner = (int) ((event.getY() - mDownY) / 2);
                if (spinner > 0 && mEnableRefresh) {
                    moveSpinner(spinner);
                    setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0 && mEnableLoadMore && !mFooterNoMoreData) {
                    moveSpinner(spinner);
                    setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    moveSpinner(0);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    moveSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        moveSpinner(headerHeight());
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        moveSpinner(-footerHeight());
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    // ---- API ----

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        // This stub moves the header fully open and calls the refresh listener at once, where the
        // library first animates the header open.
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) return false;
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The value onFinish returns, which the library uses as the time to keep the header or
        // footer shown before closing it, is ignored here, so the header closes at once;
        // finishLoadMore does the same for the footer.
        if (mState == RefreshState.Refreshing && mRefreshHeader != null) mRefreshHeader.onFinish(this, success);
        if (mState == RefreshState.Refreshing || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.None);
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading && mRefreshFooter != null) mRefreshFooter.onFinish(this, success);
        if (mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.None);
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    // ---- layout params ----

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        /**
         * This constructor reads only the margin attributes: unlike the library's, it takes no
         * background color or spinner style from XML, and since nothing here reads spinnerStyle,
         * every header and footer is laid out as if it moves with the content.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private class Kernel implements RefreshKernel {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
            mHeaderBackgroundColor = backgroundColor;
            return this;
        }

        @Override
        public RefreshKernel requestDrawBackgroundForFooter(int backgroundColor) {
            mFooterBackgroundColor = backgroundColor;
            return this;
        }

        @Override
        public RefreshKernel requestRemeasureHeightForHeader() {
            requestLayout();
            return this;
        }

        @Override
        public RefreshKernel requestRemeasureHeightForFooter() {
            requestLayout();
            return this;
        }

        @Override
        public RefreshKernel requestNeedTouchEventWhenRefreshing(boolean request) {
            mHeaderNeedTouchEventWhenRefreshing = request;
            return this;
        }

        @Override
        public RefreshKernel requestNeedTouchEventWhenLoading(boolean request) {
            mFooterNeedTouchEventWhenLoading = request;
            return this;
        }
    }
}
