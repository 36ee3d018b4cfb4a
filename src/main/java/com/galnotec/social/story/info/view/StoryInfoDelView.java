/*
 * A deleted-story placeholder whose text is set in initAttrs after super.initAttrs has run, so
 * this message wins over any text the parent's attribute handling applies.
 */
package com.galnotec.social.story.info.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galnotec.social.story.view.DeletedView;

public class StoryInfoDelView extends DeletedView {

    public StoryInfoDelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        setText("该条动态已被删除");
    }
}
