/*
 * Placeholder that shows either a loading spinner or an icon-and-message state, or hides itself
 * entirely. Attributes supply an optional icon, the text color, and error and empty messages, each
 * with a built-in default when absent. showEmpty and showError display the matching stored
 * message, while showLoading swaps in the spinner. Clicks are swallowed while the spinner is
 * visible.
 */
package com.cq.res.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.widgets.R;

public class Xiu8EmptyView extends FrameLayout {

    public ImageView iconView;

    public TextView textView;

    public LinearLayout iconLayout;

    public ProgressBar loadingView;

    public CharSequence errorText;

    public CharSequence emptyText;

    public Xiu8EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public Xiu8EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children must exist before attributes are applied, since setIcon and setTextColor write
        // into them.
        initViews();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Xiu8EmptyView);
        // -1 marks a missing icon attribute, leaving the inflated layout's image as is.
        int def_icon = ta.getResourceId(R.styleable.Xiu8EmptyView_def_icon, -1);
        if (def_icon != -1) {
            setIcon(def_icon);
        }
        String error_text = ta.getString(R.styleable.Xiu8EmptyView_def_error_text);
        String empty_text = ta.getString(R.styleable.Xiu8EmptyView_def_empty_text);
        int text_color = ta.getColor(R.styleable.Xiu8EmptyView_def_text_color, 0xff7c7c7c);
        ta.recycle();

        if (error_text == null) {
            error_text = "数据获取失败，请点击刷新～";
        }
        setErrorText(error_text);
        if (empty_text == null) {
            empty_text = "暂无数据";
        }
        setEmptyText(empty_text);
        textView.setTextColor(text_color);
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.xiu8_empty_view, this);
        iconLayout = findViewById(R.id.mIconLayout);
        iconView = findViewById(R.id.mIcon);
        textView = findViewById(R.id.mText);
        loadingView = findViewById(R.id.mLoading);
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    /**
     * Only stores the message; it appears at the next showEmpty.
     */
    public void setEmptyText(CharSequence text) {
        emptyText = text;
    }

    public void showEmpty() {
        showText(emptyText);
    }

    public void setErrorText(CharSequence text) {
        errorText = text;
    }

    public void showError() {
        showText(errorText);
    }

    /**
     * The spinner replaces the icon layout, and the whole view becomes visible.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        iconLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Turns loading off and makes the view visible along with the given text.
     */
    public void showText(CharSequence text) {
        textView.setText(text);
        loadingView.setVisibility(GONE);
        iconLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public boolean performClick() {
        // Reporting the click as handled without calling super keeps click listeners from firing
        // during loading.
        if (loadingView.getVisibility() == VISIBLE) {
            return true;
        }
        return super.performClick();
    }
}
