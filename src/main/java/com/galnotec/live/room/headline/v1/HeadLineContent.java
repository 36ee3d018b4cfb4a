/*
 * A headline text view with 11sp text centred vertically, measured as wide as its whole text.
 */
package com.galnotec.live.room.headline.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.galnotec.live.view.NBV2TextView;

public class HeadLineContent extends NBV2TextView {
    public HeadLineContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Only the width spec is replaced; the parent's height spec is passed through unchanged, so
     * height limits still apply.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure width without limit so the text is never cut
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }
}
