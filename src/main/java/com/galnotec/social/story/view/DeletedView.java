/*
 * Placeholder layout that centers one gray 15sp line of text to show that an item was deleted. The
 * text comes from the deleted_text attribute or a built-in default, and it can be replaced later
 * through setText.
 */
package com.galnotec.social.story.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensano.android.activity.R;

/**
 * 帖子已删除占位
 *
 */

public class DeletedView extends LinearLayout {
    public TextView textView;

    public DeletedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeletedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
    }

    /**
     * Reads the attribute and recycles the TypedArray before building the child, so the array is
     * not held past this call. A missing attribute gives null, which falls back to the default
     * text.
     */
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DeletedView);
        String dataDeletedText = typedArray.getString(R.styleable.DeletedView_deleted_text);
        typedArray.recycle();

        setGravity(Gravity.CENTER);

        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#FFA0A1AA"));
        if (dataDeletedText == null) {
            dataDeletedText = "该条数据已被删除";
        }
        textView.setText(dataDeletedText);
        textView.setGravity(Gravity.CENTER);
        // The wrap-content size plus center gravity on both the layout and the TextView keeps the
        // text in the middle of the view.
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(textView, params);
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * resId must be a string resource id; TextView.setText(int) resolves it.
     */
    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }
}
