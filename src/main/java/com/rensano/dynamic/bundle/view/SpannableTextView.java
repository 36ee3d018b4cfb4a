/*
 * A TextView that, once given a LinkTouchMovementMethod, reports a touch as handled only when that
 * method says a span is pressed, so touches on plain text are not consumed.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可设置点击方法的textview
 */
public class SpannableTextView extends androidx.appcompat.widget.AppCompatTextView{
    private LinkTouchMovementMethod mLinkTouchMovementMethod;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context,
                             @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling runs first in every case. When a LinkTouchMovementMethod is set,
        // its isPressedSpan replaces that result. A false return leaves the event unconsumed, so
        // parent views can still handle touches that miss a span.
        boolean result = super.onTouchEvent(event);
        if (mLinkTouchMovementMethod != null) return mLinkTouchMovementMethod.isPressedSpan();
        return result;
    }

    /**
     * 设置后，触摸结果由LinkTouchMovementMethod是否点中span决定
     */
    public void setLinkTouchMovementMethod(LinkTouchMovementMethod mLinkTouchMovementMethod) {
        this.mLinkTouchMovementMethod = mLinkTouchMovementMethod;
    }

}
