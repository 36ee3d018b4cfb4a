/*
 * Draws the header above a comment list: a bold 15sp label reading "评论(count)". The plain style
 * puts an 11dp grey divider strip above the label. The info style instead paints a light
 * background and narrows the horizontal padding by 10dp. The style is chosen only through the
 * boolean constructor; the other constructors leave isInfo false.
 */
package com.rensano.dynamic.bundle.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class StoryInfoCommentTitleView extends LinearLayout {
    boolean isInfo;
    TextView mCommentView;

    public StoryInfoCommentTitleView(Context context) {
        this(context, null);
    }

    public StoryInfoCommentTitleView(Context context, boolean isInfo) {
        super(context, null);
        this.isInfo = isInfo;

        // isInfo is assigned before initViews because that method picks the layout from it; when
        // it is false the colour 0 is transparent.
        setBackgroundColor(isInfo ? Color.parseColor("#F6F8FB") : 0);
        initViews(context);
    }

    public StoryInfoCommentTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        if (!isInfo) {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#FFECECEC"));
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(11)));
        }

        mCommentView = new TextView(context);
        mCommentView.setTextColor(Color.parseColor("#FF000000"));
        mCommentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mCommentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = AppExtKt.dipToPx(context, 15);
        if (isInfo) {
            // Horizontal padding becomes 15 - 10 = 5dp, while the top and bottom keep 15dp.
            padding -= AppExtKt.dipToPx(context, 10);
            mCommentView.setPadding(padding, AppExtKt.dipToPx(context, 15), padding, AppExtKt.dipToPx(context, 15));
        } else {
            mCommentView.setPadding(padding, padding, padding, padding);
        }
        addView(mCommentView);

        // The label starts at a count of 10 until the caller sets the real one.
        setCommentCount(10);
    }

    public void setCommentCount(int count) {
        mCommentView.setText("评论(" + count + ")");
    }

    @Override
    public void setVisibility(int visibility) {
        // The label gets the same visibility as the row, so the two stay in step.
        super.setVisibility(visibility);
        mCommentView.setVisibility(visibility);
    }
}
