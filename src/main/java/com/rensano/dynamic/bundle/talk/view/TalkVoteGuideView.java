/*
 * Guide card shown over a topic vote, with a vote button that leads on to a talk and a close
 * control. The host fills the avatar and text through setImageUrl and setVoteContent and reacts
 * through ClickCallBack. Closing notifies the callback and then hides the card itself, while the
 * vote button only notifies and leaves the card shown.
 */
package com.rensano.dynamic.bundle.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;

/**
 * 发现话题投票点击说说，聊天引导控件
 */
@NBSInstrumented
public class TalkVoteGuideView extends FrameLayout {
    private ClickCallBack mClickCallBack;
    private TextView tvVoteContent;
    private ImageView imgVoteavatar;


    public TalkVoteGuideView(Context context) {
        super(context);
        initView(context);
    }


    public TalkVoteGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkVoteGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.story_talk_vote, this);
        // Making the card clickable lets it consume taps on its own area, so they do not pass
        // through to views underneath.
        setClickable(true);
        imgVoteavatar = findViewById(R.id.img_vote_avatar);
        tvVoteContent = findViewById(R.id.tv_vote_content);
        // Caps the text width at screen width minus 136dp; for example, a 1080px screen at density
        // 3 leaves 1080 - 408 = 672px, and longer text must fit within that.
        tvVoteContent.setMaxWidth(AppExtKt.getScreenWidth(context) - AppExtKt.dipToPx(getContext(), 136.0F));
        TextView btnVote = findViewById(R.id.btn_vote);
        View rlClose = findViewById(R.id.rl_close);
        rlClose.setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            if (mClickCallBack != null) {
                mClickCallBack.closeClick();
            }
            // Hides the card whether or not a callback is set, and only after the callback runs,
            // so the callback still sees the card visible.
            setVisibility(GONE);
            NBSActionInstrumentation.onClickEventExit();
        });
        btnVote.setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            if (mClickCallBack != null) {
                mClickCallBack.toStoryClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public void setClickCallBack(ClickCallBack callBack) {
        mClickCallBack = callBack;
    }

    public void setImageUrl(String url) {
        // A null or empty URL leaves the previous avatar in place rather than clearing it.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(url, imgVoteavatar);
        }
    }
    public void setVoteContent(String content) {
        // Null or empty content keeps whatever text was shown before.
        if (!TextUtils.isEmpty(content)) {
            tvVoteContent.setText(content);
        }
    }


    public interface ClickCallBack {
        void closeClick();

        void toStoryClick();
    }
}
