/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * the classic header: a spinner and a line of text telling the refresh state. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    protected final TextView mTitleText;
    protected final ProgressBar mProgressView;
    protected RefreshKernel mRefreshKernel;
    protected int mFinishDuration = 500;
    protected int mPrimaryColor;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setText(REFRESH_HEADER_PULLING);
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

    /** Background colour of the header area. */
    public ClassicsHeader setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (mRefreshKernel != null) mRefreshKernel.requestDrawBackgroundForHeader(primaryColor);
        return this;
    }

    /** Colour of the title text. */
    public ClassicsHeader setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return this;
    }

    /** How long (ms) the finished text stays before the header closes. */
    public ClassicsHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        if (mPrimaryColor != 0) kernel.requestDrawBackgroundForHeader(mPrimaryColor);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgressView.setVisibility(GONE);
                mTitleText.setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                mProgressView.setVisibility(VISIBLE);
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            default:
        }
    }
}
