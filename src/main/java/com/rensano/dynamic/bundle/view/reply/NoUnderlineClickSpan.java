/*
 * Base class for in-text links: subclasses supply the click action, and the text is drawn without
 * an underline.
 */
package com.rensano.dynamic.bundle.view.reply;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 描述:内容超链接
 */
public abstract class NoUnderlineClickSpan extends ClickableSpan {
    @Override
    public abstract void onClick(View view);

    /**
     * Not calling super keeps the default link colour from being applied.
     */
    @Override
    public void updateDrawState(TextPaint drawState) {
        //去除下滑线
        drawState.setUnderlineText(false);
        //去除颜色变化
    }
}
