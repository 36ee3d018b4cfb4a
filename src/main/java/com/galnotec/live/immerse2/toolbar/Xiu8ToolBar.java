/*
 * Provides a title bar with an optional left icon, a single-line bold centered title and up to two
 * right icons. These are set from layout attributes and later through setters. Each icon view is
 * created the first time a non-null drawable is set for it and is kept afterwards; setting null
 * clears its image but leaves the view in place. Every icon view sends taps to onClick, which maps
 * the tapped view to BACK_POS, RIGHT_POS_1 or RIGHT_POS_2 and passes that code to the single
 * OnItemClickListener. The view id is pinned to one resource id at construction.
 */
package com.galnotec.live.immerse2.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Xiu8ToolBar extends Xiu8ToolBarContainer implements View.OnClickListener {

    public static interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Codes passed to onItemClick to tell the three icons apart; they are not child indexes.
     */
    public static final int BACK_POS = 100;
    public static final int RIGHT_POS_1 = 101;
    public static final int RIGHT_POS_2 = 102;

    public final int size;

    public Drawable leftIcon;

    public ImageView leftIconView;

    public String centerTitle;
    public int centerTitleColor = Color.BLACK;
    /**
     * Stored in pixels and later applied straight to the paint.
     */
    public int centerTitleTextSize;

    public TextView centerTitleView;

    public Drawable rightIcon1;
    public ImageView rightIcon1View;

    public Drawable rightIcon2;
    public ImageView rightIcon2View;

    /**
     * While null, taps on the icons are ignored.
     */
    public OnItemClickListener itemClickListener;

    public Xiu8ToolBar(Context context) {
        this(context, null);
    }

    public Xiu8ToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // super.setId is used because the override below discards ids, and this also replaces any
        // android:id the layout gave.
        super.setId(R.id.mXiu8ToolBar);
        size = AppExtKt.dipToPx(context, 50.0F);
        // Default title size used when the attribute is absent.
        centerTitleTextSize = AppExtKt.dipToPx(context, 18.0F);

        readAttributes(attrs);
        initViews();
    }

    // The id is fixed in the constructor and cannot be changed afterwards
    @Override
    public void setId(int id) {
    }

    private FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.Xiu8ToolBar);
            leftIcon = array.getDrawable(R.styleable.Xiu8ToolBar_x8LeftIcon);
            centerTitle = array.getString(R.styleable.Xiu8ToolBar_x8CenterTitleText);
            centerTitleColor = array.getColor(R.styleable.Xiu8ToolBar_x8CenterTitleColor, centerTitleColor);
            rightIcon1 = array.getDrawable(R.styleable.Xiu8ToolBar_x8RightIcon1);
            rightIcon2 = array.getDrawable(R.styleable.Xiu8ToolBar_x8RightIcon2);
            // A dimension given in sp is converted to pixels once here, so later font scale
            // changes do not reach the title.
            centerTitleTextSize = array.getDimensionPixelSize(R.styleable.Xiu8ToolBar_x8CenterTitleTextSize, centerTitleTextSize);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public final ImageView createLeftIconView() {
        return createIconView();
    }

    /**
     * Each icon view uses this bar as its click listener, so all taps go through onClick.
     */
    public final ImageView createIconView() {
        final ImageView imageView = new ImageView(getContext());
        imageView.setOnClickListener(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    public final void initViews() {
        // The left view is created here only if x8LeftIcon gave a drawable; otherwise it stays
        // null until setLeftIcon receives one.
        setLeftIcon(leftIcon);

        centerTitleView = new TextView(getContext());
        centerTitleView.setTextColor(centerTitleColor);
        centerTitleView.setSingleLine();
        centerTitleView.getPaint().setTextSize(centerTitleTextSize);
        centerTitleView.setText(centerTitle);
        int padding = AppExtKt.dipToPx(getContext(), 50.0F);
        // 50dp padding on each side keeps the centered title clear of one 50dp icon box at either
        // edge.
        centerTitleView.setPadding(padding, 0, padding, 0);
        centerTitleView.getPaint().setFakeBoldText(true);
        addView(centerTitleView, createLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The right icons are added after the title, so they are drawn above it where they
        // overlap.
        setRightIcon1(rightIcon1);
        setRightIcon2(rightIcon2);
    }

    @Override
    public void onClick(View view) {
        // Both instrumentation hooks run before the listener check, and each exit path calls
        // onClickEventExit so enter and exit stay paired.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if (itemClickListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (view == leftIconView) {
            // The drawable check means a view whose icon was set back to null stays in the layout
            // but no longer reports taps.
            if (leftIcon != null) {
                itemClickListener.onItemClick(BACK_POS);
            }
        } else if (view == rightIcon1View) {
            if (rightIcon1 != null) {
                itemClickListener.onItemClick(RIGHT_POS_1);
            }
        } else if (view == rightIcon2View) {
            if (rightIcon2 != null) {
                itemClickListener.onItemClick(RIGHT_POS_2);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCenterTitle(CharSequence title) {
        centerTitleView.setText(title);
    }

    public void setCenterTitle(int titleResId) {
        centerTitleView.setText(titleResId);
    }

    public void setCenterTitleColor(int color) {
        centerTitleView.setTextColor(color);
    }

    public void setLeftIcon(Drawable icon) {
        leftIcon = icon;
        // The view is created at most once. For example, setLeftIcon(null) on a bar without a left
        // view adds nothing, and a later setLeftIcon(d) creates and adds the view.
        if (leftIcon != null && leftIconView == null) {
            leftIconView = createLeftIconView();
            addView(leftIconView, createLayoutParams(size, size, Gravity.START));
        }
        if (leftIconView != null) {
            leftIconView.setImageDrawable(leftIcon);
        }
    }

    public void setLeftIcon(int iconResId) {
        Drawable drawable = null;
        try {
            // An id that cannot be resolved leaves drawable null, so the call then acts like
            // setLeftIcon(null).
            drawable = ContextCompat.getDrawable(getContext(), iconResId);
        } catch (Exception e) {
        }
        setLeftIcon(drawable);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setRightIcon1(Drawable icon) {
        this.rightIcon1 = icon;
        if (rightIcon1 != null && rightIcon1View == null) {
            rightIcon1View = createIconView();
            addView(rightIcon1View, createLayoutParams(size, size, Gravity.END));
        }
        if (rightIcon1View != null) {
            rightIcon1View.setImageDrawable(rightIcon1);
        }
    }

    public void setRightIcon1(int iconResId) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(getContext(), iconResId);
        } catch (Exception e) {
        }
        setRightIcon1(drawable);
    }

    public void setRightIcon2(Drawable icon) {
        this.rightIcon2 = icon;
        if (rightIcon2 != null && rightIcon2View == null) {
            rightIcon2View = createIconView();
            FrameLayout.LayoutParams lp = createLayoutParams(size, size, Gravity.END);
            // Placed to the left of the first right icon
            lp.rightMargin = size;
            addView(rightIcon2View, lp);
        }
        if (rightIcon2View != null) {
            rightIcon2View.setImageDrawable(rightIcon2);
        }
    }

    public void setRightIcon2(int iconResId) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(getContext(), iconResId);
        } catch (Exception e) {
        }
        setRightIcon2(drawable);
    }


}
