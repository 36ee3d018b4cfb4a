/*
 * A bold black title text view whose padding and 16sp size are applied in code during
 * construction, so no XML style attributes are needed.
 */
package com.galnotec.social.legion.view.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cq.lib.appcompat.AppExtKt;

public class ManagerTitleView extends AppCompatTextView {

    public ManagerTitleView(Context context) {
        this(context, null);
    }

    public ManagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    private void initStyle(Context context) {
        // Converts 14dp for top and bottom and 18dp for left and right to pixels, since setPadding
        // takes pixels. Because this runs after the superclass constructor, it replaces any
        // padding given in XML.
        int paddingsVertical = AppExtKt.dipToPx(getContext(), 14.0F);
        int paddingHorizontal = AppExtKt.dipToPx(getContext(), 18.0F);
        setPadding(paddingHorizontal, paddingsVertical, paddingHorizontal, paddingsVertical);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Fake bold thickens the strokes on the paint instead of requiring a bold typeface.
        getPaint().setFakeBoldText(true);
        setTextColor(Color.parseColor("#FF000000"));

    }

}
