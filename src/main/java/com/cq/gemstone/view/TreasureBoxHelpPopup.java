/*
 * Shows a fixed-size 130dp by 48dp tip bubble holding a single text view, placed beside an anchor
 * view. The level given at construction picks the side. Level 3 puts the bubble to the anchor's
 * left, and every other level puts it near the anchor's right edge. The same instance can be shown
 * again with new text.
 */
package com.cq.gemstone.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cq.gemstone.R;
import com.cq.lib.appcompat.AppExtKt;

public class TreasureBoxHelpPopup extends PopupWindow {

    public final TextView textView;
    public final int level;

    public TreasureBoxHelpPopup(Context context, int level) {
        super(context);
        this.level = level;
        setWidth(AppExtKt.dipToPx(context, 130.0F));
        setHeight(AppExtKt.dipToPx(context, 48.0F));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.gemstone_treasure_box_help_bg));
        textView = new TextView(context);
        textView.setTextColor(0xFF623714);
        textView.setTextSize(9);
        textView.setGravity(Gravity.START |Gravity.CENTER_VERTICAL);
        int padding = AppExtKt.dipToPx(context, 4.0F);
        textView.setPadding(padding,0,padding,0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        setContentView(textView);
    }

    public void showTip(View anchor, CharSequence tip) {
        Context context = anchor.getContext();
        textView.setText(tip);
        int[] positions = new int[2];
        anchor.getLocationInWindow(positions);
        int xOffset;
        // For level 3 the popup's right edge sits 3dp past the anchor's left edge. At density 2
        // with the anchor at x=500px, the offset is 500-260+6=246.
        if (level == 3) {
            xOffset = positions[0] - getWidth() + AppExtKt.dipToPx(context, 3.0F);
        } else {
            // Other levels start the popup 12dp inside the anchor's right edge. For an anchor at
            // x=100 and 200px wide at density 2, the offset is 100+200-24=276.
            xOffset = positions[0] + anchor.getWidth() - AppExtKt.dipToPx(context, 12.0F);
        }
        // Offsets are window coordinates because the anchor position comes from
        // getLocationInWindow and gravity is START|TOP; the bubble starts 10dp below the anchor's
        // top.
        int yOffset = positions[1] + AppExtKt.dipToPx(context, 10.0F);
        showAtLocation(anchor, Gravity.START | Gravity.TOP, xOffset, yOffset);
    }
}
