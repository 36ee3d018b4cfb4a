/*
 * Empty-state view for a talk detail page. Each constructor inflates story_talk_details_empty into
 * this LinearLayout and keeps the TalkDetailsHeadView found under id headview. Because that lookup
 * happens during construction, setData can be called on any built instance.
 */
package com.rensano.dynamic.bundle.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensano.dynamic.R;

/**
 * 广场话题详情页
 */
public class TalkDetailEmptyView extends LinearLayout {

    private TalkDetailsHeadView headView;

    public TalkDetailEmptyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.story_talk_details_empty, this);
        headView = findViewById(R.id.headview);
    }


    public void setData(String explain, int storyNum, String imgUrl) {
        // Passes all three values straight to the inner header. This requires the inflated layout
        // to contain a view with id headview; without it, headView is null and the call throws.
        headView.setData(explain, storyNum, imgUrl);
    }

    public TalkDetailEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkDetailEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
