/*
 * Inflates the story toolbar layout into this container and exposes its back and more buttons,
 * letting callers attach click handlers and toggle the more button. Views are looked up in the
 * constructor, so the setters can be called right after construction.
 */
package com.galnotec.social.story.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;
import com.rensano.android.activity.R;

public class StoryInfoToolbar extends Xiu8ToolBarContainer {

    public ImageView backButton;
    public ImageView moreButton;

    public StoryInfoToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_story_info_tool_bar, this, true);
        backButton = findViewById(R.id.mBack);
        moreButton = findViewById(R.id.mMore);
        // More stays hidden until a caller passes View.VISIBLE to setMoreVisibility.
        moreButton.setVisibility(View.GONE);
    }

    public void setMoreVisibility(int visibility) {
        moreButton.setVisibility(visibility);
    }

    public void setOnBackClickListener(OnClickListener backClickListener) {
        backButton.setOnClickListener(backClickListener);
    }

    public void setOnMoreClickListener(OnClickListener moreClickListener) {
        moreButton.setOnClickListener(moreClickListener);
    }
}
