package com.galnotec.live.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the settings screens: a title on the left and an optional second icon on the right
 * (for example the "new version" mark on the update row).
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
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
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
