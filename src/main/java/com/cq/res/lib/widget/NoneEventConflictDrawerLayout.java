package com.cq.res.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 解决不支持嵌套的方式
 * <p>
 * 关键点:请求不拦截事件,让DrawerLayout来处理所有Touch事件
 */
public class NoneEventConflictDrawerLayout extends DrawerLayout {
    public NoneEventConflictDrawerLayout(@NonNull Context context,
                                         @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // isDrawerOpen is called with Gravity.END. When it returns true, ancestors are asked not to intercept
        // any touch event, so this layout gets the whole gesture.
        if (isDrawerOpen(Gravity.END)) {
            // 抽屉展开
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
