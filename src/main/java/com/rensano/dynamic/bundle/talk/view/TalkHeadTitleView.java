/*
 * Title row for the talk header. Each constructor inflates public_story_talk_title into this
 * LinearLayout and looks up its text views. setTalkContent then writes caller-supplied text into
 * the talk text view.
 */
package com.rensano.dynamic.bundle.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensano.dynamic.R;

public class TalkHeadTitleView extends LinearLayout {

    private TextView tvMore;
    private TextView tvTalk;

    public TalkHeadTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.public_story_talk_title, this);
        tvMore = findViewById(R.id.tv_more);
        tvTalk = findViewById(R.id.tv_talk);
    }

    public void setTalkContent(CharSequence content) {
        // Null or empty content is ignored, so the text from the layout or from an earlier call
        // stays shown.
        if (!TextUtils.isEmpty(content)) {
            tvTalk.setText(content);
        }
    }

    public TalkHeadTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkHeadTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
