/*
 * A FrameLayout that shows a 45dp square default progress spinner in its center.
 */
package com.galnotec.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;

public class Xiu8CenterLoadingView extends FrameLayout {

    public Xiu8CenterLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor, so the spinner is the first child, ahead of any children given
        // in XML.
        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        LayoutParams lp = new LayoutParams(AppExtKt.dipToPx(context, 45f), AppExtKt.dipToPx(context, 45f));
        lp.gravity = Gravity.CENTER;
        addView(pb, lp);
    }
}
