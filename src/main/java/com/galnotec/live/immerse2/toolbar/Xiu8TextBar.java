/*
 * Builds a title bar in code from layout attributes: a left icon, a bold centered title and an
 * optional right text. The constructor reads the styleable attributes first and then creates the
 * child views from them, so initViews relies on readAttributes having already filled the fields.
 * The bar's overall height and top padding come from Xiu8ToolBarContainer. The setters act on
 * views created at construction, and the right text view exists only when right text was given at
 * inflation.
 */
package com.galnotec.live.immerse2.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.R;

public class Xiu8TextBar extends Xiu8ToolBarContainer {

    /**
     * 50dp in pixels; it is the side of the left icon square and the height of the right text row.
     */
    public final int size;

    public Drawable leftIcon;

    public ImageView leftIconView;

    public String centerTitle;

    /**
     * Black is the fallback, because readAttributes passes the current value as the attribute
     * default.
     */
    public int centerTitleColor = Color.BLACK;

    public String rightText;
    public int rightTitleColor = Color.BLACK;

    public TextView rightView;

    public TextView centerView;

    public Xiu8TextBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // This must be set before initViews runs, because initViews sizes its children with it.
        size = AppExtKt.dipToPx(context, 50.0F);
        readAttributes(attrs);
        initViews(context);
    }

    public final FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    public final void readAttributes(AttributeSet attrs) {
        // Starts as null so the finally block recycles the array only if it was obtained.
        TypedArray array = null;
        try {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.Xiu8ToolBar);
            leftIcon = array.getDrawable(R.styleable.Xiu8ToolBar_x8LeftIcon);
            centerTitle = array.getString(R.styleable.Xiu8ToolBar_x8CenterTitleText);
            // Passing the field as the default keeps black unless the attribute is present.
            centerTitleColor = array.getColor(R.styleable.Xiu8ToolBar_x8CenterTitleColor, centerTitleColor);
            rightText = array.getString(R.styleable.Xiu8ToolBar_x8RightText);
            rightTitleColor = array.getColor(R.styleable.Xiu8ToolBar_x8RightTitleColor, rightTitleColor);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public final void initViews(Context context) {
        leftIconView = new ImageView(context);

        // CENTER draws the icon unscaled in the middle of the 50dp square. With no icon attribute
        // the view is still added, empty but clickable.
        leftIconView.setScaleType(ImageView.ScaleType.CENTER);
        leftIconView.setImageDrawable(leftIcon);
        addView(leftIconView, createLayoutParams(size, size, Gravity.START));

        centerView = new TextView(context);
        centerView.setTextColor(centerTitleColor);
        final int titleSizeDefault = 18;
        // The size is in sp, so it follows the user's font scale.
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeDefault);
        centerView.setText(centerTitle);
        centerView.getPaint().setFakeBoldText(true);
        addView(centerView, createLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The right text view only exists when a right text is set
        if (!TextUtils.isEmpty(rightText)) {
            rightView = new TextView(getContext());
            rightView.setTextColor(rightTitleColor);
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rightView.setText(rightText);
            rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // Giving the row the full 50dp height, together with CENTER_VERTICAL text gravity,
            // keeps the text vertically centered; the margin keeps it 15dp from the right edge.
            FrameLayout.LayoutParams lp = createLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, size, Gravity.END);
            lp.rightMargin = AppExtKt.dipToPx(context, 15.0F);
            addView(rightView, lp);
        }

    }

    public TextView getCenterView() {
        return centerView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setBackClickListener(View.OnClickListener listener) {
        // No null check is needed, because initViews always creates leftIconView.
        leftIconView.setOnClickListener(listener);
    }

    public void setCenterTitle(CharSequence title) {
        centerView.setText(title);
    }

    /**
     * Does nothing when no right text was set in the layout, as rightView is then never created.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing when no right text was set in the layout, as rightView is then never created.
     */
    public void setRightVisibility(int visibility) {
        if (rightView != null) {
            rightView.setVisibility(visibility);
        }
    }

    public void setCenterTitle(int titleResId) {
        centerView.setText(titleResId);
    }
}
