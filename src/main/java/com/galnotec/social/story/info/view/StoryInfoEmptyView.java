/*
 * A vertical LinearLayout that builds its whole content in code: one centered gray 14sp TextView
 * with 40dp of padding above and below. It needs no layout resource, and the one-argument
 * constructor hands on to the two-argument one with null attributes.
 */
package com.galnotec.social.story.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder under the story in the detail list while the story has no comment yet.
 */
public class StoryInfoEmptyView extends LinearLayout {

    public StoryInfoEmptyView(Context context) {
        this(context, null);
    }

    public StoryInfoEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 40dp to pixels with the screen density; density 3.0 gives 120 px. The cast
        // drops any fraction.
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText("暂无评论，快来抢沙发吧");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF999999);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
