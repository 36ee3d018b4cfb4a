/*
 * Extends the story info toolbar with a title text view. The constructor looks the view up by the
 * tv_title id after the superclass constructor has run. setTitle writes straight into that view,
 * so it works only when the view hierarchy contains that id.
 */
package com.galnotec.social.story.reply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotec.social.story.info.view.StoryInfoToolbar;
import com.rensano.android.activity.R;

public class StoryReplyToolbar extends StoryInfoToolbar {
    public TextView titleView;

    public StoryReplyToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleView = findViewById(R.id.tv_title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
