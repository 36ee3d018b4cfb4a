package com.galnotec.live.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensano.android.activity.R;

/**
 * One row of the settings screens: a title on the left and an optional second icon on the right
 * (for example the "new version" mark on the update row). The layout gives the title
 * ({@code android:title}).
 */
public class SettingItem extends LinearLayout {

    private final TextView titleView;
    private final ImageView rightIcon2;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(padding * 10 / 3);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(15);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
            titleView.setText(array.getText(R.styleable.SettingItem_android_title));
            array.recycle();
        }
        rightIcon2 = new ImageView(context);
        rightIcon2.setVisibility(View.GONE);
        addView(rightIcon2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Shows the given drawable as the second right icon; 0 hides it.
     */
    public void setRightIcon2(int resId) {
        if (resId == 0) {
            rightIcon2.setImageDrawable(null);
            rightIcon2.setVisibility(View.GONE);
        } else {
            rightIcon2.setImageResource(resId);
            rightIcon2.setVisibility(View.VISIBLE);
        }
    }
}
