/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * the classic footer: a spinner and a line of text telling the load state. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    protected final TextView mTitleText;
    protected final ProgressBar mProgressView;
    protected RefreshKernel mRefreshKernel;
    protected int mFinishDuration = 500;
    protected int mPrimaryColor;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // The stub has only a progress bar and a line of text, whereas the library's
        // ClassicsFooter also shows an arrow that turns between pull and release.
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = size / 2;
        addView(mTitleText, titleParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setPrimaryColor(colors[0]);
        if (colors.length > 1) setAccentColor(colors[1]);
    }

    /** Background colour of the footer area. */
    public ClassicsFooter setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (mRefreshKernel != null) mRefreshKernel.requestDrawBackgroundForFooter(primaryColor);
        return this;
    }

    /** Colour of the title text. */
    public ClassicsFooter setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return this;
    }

    /** How long (ms) the finished text stays before the footer closes. */
    public ClassicsFooter setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        if (mPrimaryColor != 0) kernel.requestDrawBackgroundForFooter(mPrimaryColor);
    }


    protected boolean mNoMoreData;

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mProgressView.setVisibility(GONE);
            mTitleText.setText(noMoreData ? REFRESH_FOOTER_NOTHING : REFRESH_FOOTER_PULLING);
        }
        return true;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (mNoMoreData) return 0;
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        // The text stays unchanged during Refreshing, whereas the library's ClassicsFooter
        // switches to a refreshing message in that state.
        switch (newState) {
            case None:
            case PullUpToLoad:
                mProgressView.setVisibility(GONE);
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                mProgressView.setVisibility(VISIBLE);
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
        }
    }
}
